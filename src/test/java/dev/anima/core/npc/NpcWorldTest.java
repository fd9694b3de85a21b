/*
 * Tests world tracking, looking at viewers and reload after a restart. The tracker adds Steve to
 * or drops him from Bob's viewers by distance, world, visibility conditions, spawn state and
 * presence, and seenAfter checks this one command at a time. The restart test writes a full NPC,
 * corrupts or duplicates saved files while the server is stopped, and asserts that only readable
 * data returns.
 */
package dev.anima.core.npc;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import dev.anima.ServerTest;
import dev.anima.api.skin.Skin;
import dev.anima.libs.packetevents.api.wrapper.play.server.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import org.bukkit.*;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class NpcWorldTest extends ServerTest {
    @Test
    void trackerShowsAndHides() {
        NpcDescriptor bob = create("Bob");
        assertTrue(packets(steve, WrapperPlayServerPlayerInfoRemove.class).isEmpty());
        server.tick(40);
        // Exactly one player-info-remove packet arrives within 40 ticks, and none before.
        assertEquals(1, packets(steve, WrapperPlayServerPlayerInfoRemove.class).size());
        // Runs one command line, then reports whether Steve is now among Bob's viewers.
        Predicate<String> seenAfter = line -> {
            server.run(line);
            return bob.viewers().contains(steve.getUniqueId());
        };
        // From Bob at x 0.5, Steve at 49 is out of range and at 47 is in range.
        assertFalse(seenAfter.test("tp Steve 49 64 0"));
        assertTrue(seenAfter.test("tp Steve 47 64 0"));
        // teleport does not tick, so the world change is seen on the following tick.
        steve.teleport(new Location(new World("nether"), 0, 64, 0));
        assertFalse(seenAfter.test("tick"));
        steve.teleport(bob.location());
        assertTrue(seenAfter.test("tick"));
        // Visibility becomes a permission check, which drops Steve until he has "see".
        bob.data().add("visibility", JsonParser.parseString("[{type:permission,value:see}]"));
        assertFalse(seenAfter.test("tick"));
        assertTrue(seenAfter.test("perm Steve see"));
        bob.despawn();
        assertFalse(seenAfter.test("tick"));
        bob.spawn();
        assertTrue(seenAfter.test("tick"));
        assertFalse(seenAfter.test("quit Steve"));
    }

    @Test
    void looksAtCloseViewersWhenOn() {
        NpcDescriptor bob = create("Bob");
        steve.packets().clear();
        server.run("tp Steve 3.5 64 0.5");
        // Steve stands east of Bob, which in Minecraft's yaw convention is -90.
        assertEquals(-90, packets(steve, WrapperPlayServerEntityHeadLook.class).get(0).headYaw());
        assertEquals(-90, packets(steve, WrapperPlayServerEntityRotation.class).get(0).yaw());
        steve.packets().clear();
        // Steve steps away first, so coming back while looking is off would be the only trigger
        // for a rotation.
        server.run("tp Steve 6 64 0.5");
        bob.setLookEnabled(false);
        server.run("tp Steve 3.5 64 0.5");
        assertTrue(packets(steve, WrapperPlayServerEntityRotation.class).isEmpty());
    }

    @Test
    void restartRestoresNpcsItCanRead() throws Exception {
        NpcDescriptor n = create("Bob");
        n.setName("Rob");
        n.setLabel("L");
        n.setType("zombie");
        n.moveTo(new Location(steve.getWorld(), 2, 65, 3, 90, 0));
        n.applySkin(new Skin("v", "s"));
        n.setLookEnabled(false);
        n.setEquipment(EquipmentSlot.HEAD, new ItemStack(Material.IRON_HELMET));
        n.setEquipment(EquipmentSlot.CHEST, new ItemStack(Material.IRON_CHESTPLATE));
        n.setHologramLines(List.of("a", "b"));
        n.setPose(NpcPose.SLEEPING);
        n.setSprinting(true);
        n.setGlowing(true);
        n.setOnFire(true);
        n.data().addProperty("k", 1);
        // The files are edited after stop so the restart reads them as changed.
        server.stop();
        Path dir = root.toPath().resolve("plugins/Anima/npcs"), file = dir.resolve(n.id() + ".json");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // "%" is not a valid item, so the chest slot cannot load; the head slot must survive.
        json.getAsJsonObject("equipment").addProperty("chest", "%");
        Files.writeString(file, json.toString());
        json.addProperty("world", "nowhere");
        // A copy with an unknown world and a fresh id, and then a file that is not JSON. Neither
        // may add an NPC.
        Files.writeString(dir.resolve(UUID.randomUUID() + ".json"), json.toString().replace(n.id().toString(), UUID.randomUUID().toString()));
        Files.writeString(dir.resolve(UUID.randomUUID() + ".json"), "not json");
        restart();
        assertEquals(1, api().npcs().all().size());
        n = (NpcDescriptor) api().npcs().byId(n.id());
        // Every field set above must return after the restart, except the chest item.
        assertEquals(List.of("Rob", "L", "zombie", 2.0, 90f, "s", false, Set.of(EquipmentSlot.HEAD), List.of("a", "b"), NpcPose.SLEEPING, true, true, true, 1),
            List.of(n.name(), n.label(), n.type(), n.location().getX(), n.location().getYaw(), n.skins().get(0).getSignature(), n.look(),
                n.equipment().keySet(), n.hologram(), n.pose(), n.isSprinting(), n.isGlowing(), n.isOnFire(), n.data().get("k").getAsInt()));
    }
}
