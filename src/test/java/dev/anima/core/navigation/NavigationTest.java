/*
 * Tests pathfinding, walking, following and combat hit checks against one test world. Before each
 * test, listen records every event into events, so a test can read the newest one from the end of
 * the list. at builds locations in Steve's world, and wall places stone columns that paths must go
 * around.
 */
package dev.anima.core.navigation;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.combat.DamageSource;
import dev.anima.api.event.*;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityRelativeMoveAndRotation;
import java.util.*;
import org.bukkit.*;
import org.bukkit.event.*;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.*;

class NavigationTest extends ServerTest {
    List<Event> events = new ArrayList<>();

    @BeforeEach
    void listen() {
        var pm = Bukkit.getPluginManager();
        pm.registerEvents(new Listener() {
            // Catches every event type so that NpcMoveEvent and NpcDamageEvent can be read back.
            @EventHandler void on(Event e) { events.add(e); }
        }, pm.getPlugins()[0]);
    }

    Location at(double x, double y, double z) {
        return new Location(steve.getWorld(), x, y, z);
    }

    void wall(int x, int z) {
        // Fills y 64 and 65, two blocks high, so a walker standing at y 64 cannot step over.
        for (int y = 64; y < 66; y++) server.run("block " + x + " " + y + " " + z + " stone");
    }

    @Test
    void findPath() {
        // A wall at x 2 covering z -2..2 blocks the straight line, so the ten-point path must
        // detour; its last point must equal the goal exactly.
        for (int z = -2; z < 3; z++) wall(2, z);
        var nav = api().navigation();
        var path = nav.findPath(at(0.5, 64, 0.5), at(4.5, 64, 0.5));
        assertEquals(10, path.size());
        assertEquals(0, path.get(9).distanceSquared(at(4.5, 64, 0.5)));
        // Four columns enclose (10, 10), so that goal is unreachable and the path is empty. A goal
        // in another world also gives an empty path.
        wall(11, 10); wall(9, 10); wall(10, 11); wall(10, 9);
        assertTrue(nav.findPath(at(0.5, 64, 0.5), at(10.5, 64, 10.5)).isEmpty());
        assertTrue(nav.findPath(at(0.5, 64, 0.5), new Location(new World("other"), 4.5, 64, 0.5)).isEmpty());
    }

    @Test
    void moveTo() throws Exception {
        var bob = create("Bob");
        var nav = api().navigation();
        // A target at y 80 hangs in the air, so navigation is expected not to start.
        nav.moveTo(bob, at(0.5, 80, 0.5));
        assertFalse(nav.isNavigating(bob));
        // The stone block at (3, 64, 0) lifts the goal to y 65, so the walk ends one block up.
        server.run("block 3 64 0 stone");
        var arrived = new boolean[1];
        nav.moveTo(bob, at(3.5, 65, 0.5), () -> arrived[0] = true);
        server.tick(30);
        assertTrue(arrived[0]);
        assertFalse(nav.isNavigating(bob));
        var moves = packets(steve, WrapperPlayServerEntityRelativeMoveAndRotation.class);
        // Relative move deltas must add up to 3, the distance from x 0.5 to x 3.5.
        assertEquals(3, moves.stream().mapToDouble(m -> m.deltaX()).sum(), 1e-9);
        assertEquals(65, ((NpcMoveEvent) events.get(events.size() - 1)).to().getY());
        // The arrival position, y 65, is saved to Bob's JSON file.
        assertTrue(java.nio.file.Files.readString(root.toPath().resolve("plugins/Anima/npcs/" + bob.id() + ".json")).contains("\"y\": 65.0"));
        nav.moveTo(bob, at(0.5, 64, 0.5));
        // Removing an NPC in mid-walk must end its navigation by the next tick.
        api().npcs().remove(bob);
        server.tick(1);
        assertFalse(nav.isNavigating(bob));
    }

    @Test
    void follow() {
        var bob = create("Bob");
        var nav = api().navigation();
        nav.follow(bob, steve);
        server.run("tp Steve 5.5 64 0.5");
        server.tick(60);
        // After 60 ticks Bob stands exactly at Steve's x. Following is still active because it has
        // no end point.
        assertEquals(5.5, bob.location().getX());
        assertTrue(nav.isNavigating(bob));
        nav.stop(bob);
        assertFalse(nav.isNavigating(bob));
        nav.follow(bob, steve);
        // A followed player quitting ends navigation at once, with no tick.
        server.run("quit Steve");
        assertFalse(nav.isNavigating(bob));
    }

    @Test
    void combat() {
        var a = create("A");
        server.run("tp Steve 3.5 64 0.5");
        var b = create("B");
        b.setType("zombie");
        var c = api().combat();
        var x = new Vector(2, 0, 0);
        // Raycasts hit the first NPC along the ray within the range. From x -2 a range of 2 falls
        // short of A, which stands at x 0.5.
        assertSame(a, c.raycast(at(-2, 65, 0.5), x, 10));
        assertSame(b, c.raycast(at(9, 65, 0.5), new Vector(-1, 0, 0), 10));
        assertNull(c.raycast(at(-2, 65, 0.5), x, 2));
        // Points inside A's box hit it. y 65.9 is above its head and x 0.9 is outside its width,
        // yet y 65.9 still hits the zombie B, so B's box is taller.
        assertSame(a, c.npcAt(at(0.7, 65.7, 0.5)));
        assertNull(c.npcAt(at(0.5, 65.9, 0.5)));
        assertNull(c.npcAt(at(0.9, 65, 0.5)));
        assertSame(b, c.npcAt(at(3.5, 65.9, 0.5)));
        b.despawn();
        assertNull(c.npcAt(at(3.5, 65, 0.5)));
        // A despawned NPC is no longer found by npcAt, but damaging it still fires NpcDamageEvent
        // with the given source, amount and attacker.
        c.damage(b, DamageSource.MELEE, 4, steve);
        var e = (NpcDamageEvent) events.get(events.size() - 1);
        assertEquals(List.of(b, DamageSource.MELEE, 4.0, steve), List.of(e.npc(), e.source(), e.amount(), e.attacker()));
    }
}
