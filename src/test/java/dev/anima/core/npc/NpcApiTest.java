/*
 * Tests the NPC service and the per-NPC API through what reaches Steve: packets, events and saved
 * files. listen records every event before each test. sent takes Steve's packet log, clears it and
 * asserts fragments of its text, so each call checks only the packets sent since the previous one.
 */
package dev.anima.core.npc;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.event.*;
import dev.anima.api.npc.*;
import dev.anima.api.skin.Skin;
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.*;

class NpcApiTest extends ServerTest {
    final List<Event> events = new ArrayList<>();

    @BeforeEach
    void listen() {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void on(Event event) {
                events.add(event);
            }
        }, (Plugin) api());
    }

    /**
     * With no parts, sent only clears the log, which is how tests drop the spawn packets.
     */
    String sent(String... parts) {
        String text = steve.packets().toString();
        steve.packets().clear();
        for (String part : parts)
            assertTrue(text.contains(part), part + " not in " + text);
        return text;
    }

    @Test
    void serviceFindsCreatesAndRemoves() {
        NpcService npcs = api().npcs();
        Location origin = steve.getLocation();
        // A is 5 blocks from Steve along x and B is 9. C is in another world.
        Npc a = npcs.create("A", origin.clone().add(5, 0, 0), null), b = npcs.create("B", origin.clone().add(9, 0, 0), null);
        npcs.create("C", new Location(new World("nether"), 0, 64, 0), null);
        // origin.add changes origin itself. From +8, B is 1 away and A is 3, so B wins. The next
        // add(-20) leaves origin at -12, where A is 17 away and B is 21, both beyond 9, so the
        // result is null.
        assertEquals(List.of(a, b), List.of(npcs.nearest(origin, 9), npcs.nearest(origin.add(8, 0, 0), 9)));
        assertNull(npcs.nearest(origin.add(-20, 0, 0), 9));
        assertSame(b, npcs.byId(b.id()));
        assertTrue(npcs.remove(a));
        // Removing an NPC that is already gone returns false and fires no second delete event.
        assertFalse(npcs.remove(a));
        // B and C remain.
        assertEquals(2, npcs.all().size());
        sent("DestroyEntities[entityIds=[" + ((NpcDescriptor) a).entityId());
        assertFalse(Files.exists(root.toPath().resolve("plugins/Anima/npcs/" + a.id() + ".json")));
        assertEquals(List.of(NpcCreateEvent.class, NpcCreateEvent.class, NpcCreateEvent.class, NpcDeleteEvent.class), events.stream().map(Object::getClass).toList());
    }

    @Test
    void npcChangesReachViewers() throws Exception {
        NpcDescriptor bob = create("Bob");
        sent();
        bob.moveTo(new Location(steve.getWorld(), 3, 64, 0));
        NpcMoveEvent move = (NpcMoveEvent) events.get(events.size() - 1);
        // Move events carry both ends; Bob starts at x 0.5.
        assertEquals(List.of(0.5, 3.0), List.of(move.from().getX(), move.to().getX()));
        sent("Teleport[entityId=" + bob.entityId() + ", position=Vector3d[x=3.0");
        bob.applySkin(new Skin("v", "s"));
        sent("value=v, signature=s");
        bob.clearSkin();
        sent("textureProperties=[]");
        bob.setHologramItem(new ItemStack(Material.IRON_SWORD));
        sent("item_display", "iron_sword");
        bob.setHologramItem(null);
        // Clearing the hologram item destroys only the item-display entity, and nothing else is
        // sent.
        assertEquals("[WrapperPlayServerDestroyEntities[entityIds=[" + bob.itemDisplayEntityId() + "]]]", sent());
        bob.setHologramLines(List.of("&aHi %name%"));
        // %name% is replaced, while the &a color code passes through unchanged.
        sent("value=&aHi Bob");
        bob.setMainHandItem(new ItemStack(Material.IRON_SWORD));
        sent("slot=MAIN_HAND, item=ItemStack[type=minecraft:iron_sword");
        bob.swingArm();
        sent("SWING_MAIN_ARM");
        bob.hideFrom(steve);
        // Hiding is checked after a tick, while showing is asserted right away.
        server.tick(1);
        assertFalse(bob.isVisibleTo(steve) || bob.viewers().contains(steve.getUniqueId()));
        bob.showTo(steve);
        assertTrue(bob.isVisibleTo(steve) && bob.viewers().contains(steve.getUniqueId()));
        bob.data().addProperty("key", 1);
        bob.save();
        assertTrue(Files.readString(root.toPath().resolve("plugins/Anima/npcs/" + bob.id() + ".json")).contains("\"key\""));
    }

    @Test
    void forViewerChangesOneViewerUntilReset() {
        NpcDescriptor bob = create("Bob");
        Player alex = server.join("Alex");
        server.tick(1);
        alex.packets().clear();
        sent();
        // Overrides for Steve alone; each one sends packets straight to him.
        ViewerAppearance look = bob.forViewer(steve).name("Rob").skin(new Skin("v", null)).hologram(List.of("x"))
            .pose(Pose.SLEEPING).sprinting(true).glowing(true).onFire(true);
        sent("name=Rob", "value=v", "value=x]", "value=73]", "SLEEPING");
        look.reset();
        // reset restores Bob's name, empty textures, hologram, a zero flags byte and the standing
        // pose.
        sent("name=Bob, textureProperties=[]", "value=Bob]", "index=0, type=BYTE, value=0]", "STANDING");
        // Alex, the second viewer, must receive nothing from the overrides or the reset.
        assertTrue(alex.packets().isEmpty());
    }
}
