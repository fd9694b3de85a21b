/*
 * Drives the NPC editor menus as Steve through the test server's cmd, click, put, chat and close
 * lines. Each test checks the menu through MenuHolder, then the NPC, its saved JSON file or the
 * packets sent to Steve. Most tests start from bob(), which creates Bob and opens his editor from
 * the list. noErrors runs after each test.
 */
package dev.anima.core.e.menu;

import static dev.anima.core.e.menu.MenuType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import dev.anima.ServerTest;
import dev.anima.api.editor.NpcMenuEntry;
import dev.anima.api.npc.Npc;
import dev.anima.api.trait.Trait;
import dev.anima.api.trait.TraitDefinition;
import dev.anima.core.npc.EquipmentSlot;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcPose;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityEquipment;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityMetadata;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {

    void run(String... lines) {
        // Inserts Steve after the first word: "click 0" becomes "click Steve 0", and "close", with
        // no space, matches the end and becomes "close Steve ".
        for (String l : lines) server.run(l.replaceFirst(" |$", " Steve "));
    }

    Inventory top() {
        return steve.getOpenInventory().getTopInventory();
    }

    MenuHolder h() {
        return (MenuHolder) top().getHolder();
    }

    NpcDescriptor bob() {
        NpcDescriptor bob = create("Bob");
        run("cmd npc list", "click 0");
        return bob;
    }

    String saved(NpcDescriptor npc) throws Exception {
        return Files.readString(root.toPath().resolve("plugins/Anima/npcs/" + npc.id() + ".json"));
    }

    @AfterEach
    void noErrors() {
        String out = server.output().toString();
        // Besides any [error] line, a <Steve> line in the output fails the test.
        assertFalse(out.contains("[error]") || out.contains("<Steve>"), out);
    }

    @Test
    void list() {
        run("cmd npc list", "click 0");
        // With no NPCs the list has no keyed slots, and clicking slot 0 changes nothing.
        assertTrue(h().getSlots().isEmpty());
        for (int i = 0; i < 46; i++) api().npcs().create("N" + i, steve.getLocation(), null);
        run("cmd npc list", "click 53");
        assertEquals(1, h().getPage());
        run("click 45");
        // Whatever slot 0 shows after click 45, clicking it must open the editor of that same NPC.
        String key = h().getSlots().get(0);
        run("click 0");
        assertEquals(key, "npc:" + h().getOwner());
    }

    @Test
    void main() throws Exception {
        NpcDescriptor bob = bob();
        // Sets label Boss, name Rob and hologram "A | B", then clicks 14 and cancels a new label
        // prompt opened by click 11.
        run("click 11", "chat Boss", "click 12", "chat Rob", "click 15", "chat A | B", "click 14", "click 11", "chat cancel");
        // "A | B" becomes two trimmed lines, click 14 turned looking off, and the cancelled prompt
        // kept the label Boss.
        assertEquals(List.of("Boss", "Rob", List.of("A", "B"), false), List.of(bob.label(), bob.name(), bob.hologram(), bob.looksAtPlayers()));
        assertEquals(MODIFY, h().getType());
        assertTrue(saved(bob).contains("\"Rob\""));
        // A URL typed as the skin ends up inside the Base64 texture value.
        run("click 13", "chat http://s/1");
        assertTrue(new String(Base64.getDecoder().decode(bob.skins().get(0).value())).contains("\"http://s/1\""));
        run("click 13", "chat Steve", "click 13", "chat Nobody");
        // Three ticks let the Steve and Nobody lookups finish off the main thread and their
        // callbacks run on it.
        server.tick(3);
        run("click 24");
        // Steve's looked-up skin is signed, and the failed Nobody lookup did not replace it.
        assertNotNull(bob.skins().get(0).signature());
        assertTrue(steve.messages().contains("Unknown player: Nobody; the skin is unchanged."));
        // Slot 24 deleted Bob.
        assertNull(api().npcs().byId(bob.id()));
    }

    @Test
    void type() {
        NpcDescriptor bob = bob();
        // Slot 1 picks zombie, the second listed type; the typed "dragon" is refused and zombie
        // stays.
        run("click 10", "click 1", "click 48", "chat dragon");
        assertEquals("zombie", bob.type());
        assertTrue(steve.messages().contains("Unknown entity type: dragon"));
        run("click 48", "chat Creeper", "click 48", "chat cancel");
        // The typed "Creeper" is stored lower-case, and the cancelled prompt after it kept
        // creeper.
        assertEquals("creeper", bob.type());
        run("click 50");
        assertEquals(MODIFY, h().getType());
    }

    @Test
    void states() {
        NpcDescriptor bob = bob();
        steve.packets().clear();
        // Sets the pose to sneaking, then turns on sprinting, glowing and fire, each pushed to
        // Steve as metadata.
        run("click 16", "click 10", "click 12", "click 14", "click 16");
        assertEquals(List.of(NpcPose.SNEAKING, true, true, true), List.of(bob.pose(), bob.isSprinting(), bob.isGlowing(), bob.isOnFire()));
        assertTrue(packets(steve, WrapperPlayServerEntityMetadata.class).stream().anyMatch(p -> p.entityId() == bob.entityId()));
        // Three more pose clicks step Sleeping, Swimming, then back to Standing, wrapping
        // NpcPose's four values in order.
        run("click 10", "click 10", "click 10");
        assertEquals(NpcPose.STANDING, bob.pose());
        run("click 18");
        assertEquals(MODIFY, h().getType());
        // No click in these menus left an item on Steve's cursor.
        assertTrue(steve.getItemOnCursor().getType().isAir());
    }

    @Test
    void equipment() {
        NpcDescriptor bob = bob();
        run("click 20", "put 10 iron_helmet", "put 3 dirt");
        // Slot 10 took the helmet, but slot 3 refused the dirt.
        assertNotEquals(Material.DIRT, top().getItem(3).getType());
        run("click 30", "click 30 shift_left");
        assertTrue(steve.getItemOnCursor().getType().isAir());
        for (int s : new int[] {3, 10}) {
            InventoryDragEvent drag = new InventoryDragEvent(steve.getOpenInventory(), Set.of(s, 30));
            Bukkit.getPluginManager().callEvent(drag);
            // A drag touching slot 3 is cancelled; one over slots 10 and 30 is allowed.
            assertEquals(s == 3, drag.isCancelled());
        }
        steve.packets().clear();
        run("close");
        // Closing the menu applied the helmet to Bob and sent Steve an equipment packet for him.
        assertEquals(Material.IRON_HELMET, bob.getEquipment(EquipmentSlot.HEAD).getType());
        assertTrue(packets(steve, WrapperPlayServerEntityEquipment.class).stream().anyMatch(p -> p.entityId() == bob.entityId()));
        run("cmd npc list", "click 0", "click 20", "put 10 dirt", "click 22");
        // Clicking slot 22 applies the dirt as well.
        assertEquals(Material.DIRT, bob.getEquipment(EquipmentSlot.HEAD).getType());
    }

    @Test
    void visibility() {
        // A condition that always passes, so only the permission condition can hide Bob.
        api().conditions().register("day", (p, n, v) -> true);
        NpcDescriptor bob = bob();
        run("click 21", "click 20");
        assertEquals(-1, h().getPage());
        // The visibility picker does not offer cooldown.
        assertFalse(h().getSlots().containsValue("cond:cooldown"));
        run("click 0", "click 20", "click 1", "chat a.b");
        JsonArray c = bob.data().getAsJsonArray("visibility");
        // Conditions are stored in order in Bob's live visibility array, and only the permission
        // condition carries a value.
        assertEquals("[{\"type\":\"day\"},{\"type\":\"permission\",\"value\":\"a.b\"}]", c.toString());
        server.tick(1);
        // Steve lacks a.b, so one tick later Bob is no longer shown to him.
        assertFalse(bob.viewers().contains(steve.getUniqueId()));
        run("click 9");
        // Slot 9 removed one of the two conditions, leaving one, and the menu stays on VISIBILITY.
        assertEquals(List.of(VISIBILITY, 1), List.of(h().getType(), c.size()));
    }

    @Test
    void actions() throws Exception {
        NpcDescriptor bob = bob();
        run("click 22", "click 20", "click 22", "click 3", "click 0 right");
        assertEquals(List.of(SOUND_PICKER, "left"), List.of(h().getType(), h().getClickSide()));
        // The slot key without its first six characters is the sound name.
        String key = h().getSlots().get(0).substring(6);
        run("click 0", "click 20", "click 1", "chat 5", "click 20", "click 22");
        // The sound reached the output exactly twice.
        assertEquals(2, server.output().stream().filter(("[Steve sound] " + key)::equals).count());
        run("click 24", "click 22", "click 2", "chat hi", "click 22");
        assertEquals(ACTIONS, h().getType());
        run("click 0", "click 20", "click 0", "chat x", "click 10", "click 24", "click 22", "click 3", "click 48", "chat my.sound");
        // The first action keeps its five-tick cooldown condition, while the typed my.sound is
        // stored with none.
        String json = "[{\"type\":\"sound\",\"value\":\"" + key + "\",\"conditions\":[{\"type\":\"cooldown\",\"value\":\"5\"}]},{\"type\":\"sound\",\"value\":\"my.sound\"}]";
        JsonArray left = bob.data().getAsJsonObject("actions").getAsJsonArray("left");
        assertEquals(json, left.toString());
        assertTrue(saved(bob).contains("my.sound"));
        run("click 24", "click 1", "click 20");
        // Shrinks the array behind the open menu; the next edit must not fail, and the array stays
        // at one action.
        left.remove(1);
        run("click 0", "chat y");
        assertEquals(ACTIONS, h().getType());
        assertEquals(1, left.size());
    }

    @Test
    void components() throws Exception {
        // A trait registered by factory alone, shown with the default name and icon.
        api().traits().register("plain", () -> new Trait() {});
        api().traits().register(new TraitDefinition() {
            public String id() { return "ed"; }
            public String displayName() { return "Ed"; }
            public Material icon() { return Material.STICK; }
            public Trait create() { return new Trait() {}; }
            public boolean hasEditor() { return true; }
            public void openEditor(Player p, Npc npc) { p.sendMessage("edit " + npc.name()); }
        });
        NpcDescriptor bob = bob();
        run("click 23", "click 1", "click 1");
        assertTrue(bob.hasTrait("plain"));
        assertEquals(TRAITS, h().getType());
        run("click 1 right", "click 0", "click 0");
        // Only ed remains on Bob, its editor was opened for Bob, and the saved file lists it.
        assertEquals(List.of("ed"), List.copyOf(bob.traitIds()));
        assertTrue(steve.messages().contains("edit Bob"));
        assertTrue(saved(bob).contains("\"ed\""));
    }

    @Test
    void entry() {
        api().editor().registerMenuEntry(new NpcMenuEntry() {
            public String id() { return "e"; }
            public Material material() { return Material.STICK; }
            public String displayName() { return "E"; }
            public void onClick(Player p, Npc npc) { p.sendMessage("entry " + npc.name()); }
        });
        bob();
        // Slot 0 of the editor carries the filler item.
        assertEquals(api().ui().filler().getItemMeta().displayName(), top().getItem(0).getItemMeta().displayName());
        // Slot 37 holds the registered entry and runs its onClick for Bob.
        run("click 37");
        assertTrue(steve.messages().contains("entry Bob"));
        ItemMeta m = api().ui().icon(Material.STICK, "N", "a").getItemMeta();
        // icon turns the name and each lore string into plain text components.
        assertEquals(List.of(Component.text("N"), List.of(Component.text("a"))), List.of(m.displayName(), m.lore()));
    }
}
