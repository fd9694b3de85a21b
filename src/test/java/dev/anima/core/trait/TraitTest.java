/*
 * Tests trait hooks and trait persistence across a restart. Counter counts ticks and writes each
 * hook call into the static log. The test attaches one directly, restarts the server with a plugin
 * that registers the "counter" trait again, and checks the restored trait and the order of hook
 * calls.
 */
package dev.anima.core.trait;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.npc.Npc;
import dev.anima.api.trait.*;
import java.util.*;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class TraitTest extends ServerTest {
    /**
     * Static, so Counter instances made after the restart write into the same list.
     */
    static List<String> log = new ArrayList<>();

    static class Counter implements Trait {
        int n;
        public void onAttach(Npc npc) { log.add("attach"); }
        public void onDetach(Npc npc) { log.add("detach"); }
        public void onTick() { n++; }
        public void onSave(TraitData data) { data.set("n", n); }
        public void onLoad(TraitData data) { log.add("load " + data.getInt("n", -1)); }
    }

    @Test
    void hooksRunAndDataComesBackAfterARestart() {
        api().traits().register("counter", Counter::new);
        Npc bob = create("Bob");
        Counter counter = new Counter();
        bob.attach(counter);
        server.tick(3);
        bob.despawn();
        server.tick(2);
        // The three ticks while spawned count; the two after despawn do not.
        assertEquals(3, counter.n);
        server.stop();
        server = StandInServer.start(root, new JavaPlugin() {
            public void onEnable() {
                api().traits().register(new TraitDefinition() {
                    public String id() { return "counter"; }
                    public String displayName() { return "Counter"; }
                    public Material icon() { return Material.NAME_TAG; }
                    public Trait create() { return new Counter(); }
                });
            }
        });
        bob = api().npcs().all().iterator().next();
        assertEquals(Set.of("counter"), bob.traitIds());
        bob.detachTrait("counter");
        assertFalse(bob.hasTrait("counter"));
        bob.attachTrait("counter");
        // On restore onLoad runs before onAttach, and it reads the saved 3. Detach and the fresh
        // attachTrait log no load; despawn logs no detach.
        assertEquals(List.of("attach", "load 3", "attach", "detach", "attach"), log);
    }
}
