/*
 * Checks plugin start and stop through the test server: stopping clears the API provider and
 * destroys NPCs for viewers, /npc create places a saved, shown NPC where the sender stands, and
 * /npc list offers it.
 */
package dev.anima.core;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.AnimaProvider;
import dev.anima.core.e.menu.MenuHolder;
import dev.anima.core.npc.NpcDescriptor;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test
    void enableSetsProviderAndDisableClearsIt() {
        int id = create("Bob").entityId();
        server.stop();
        assertThrows(IllegalStateException.class, AnimaProvider::get);
        // Steve's packet log outlives the stop and must hold the destroy packet for Bob's entity
        // id.
        assertTrue(steve.packets().toString().contains("DestroyEntities[entityIds=[" + id));
        restart();
        assertInstanceOf(AnimaPlugin.class, api());
    }

    @Test
    void createShowsSavedNpcAndNeedsName() {
        server.run("tp Steve 3 64 4");
        NpcDescriptor bob = create("Bob");
        // Steve was moved to x 3, so Bob's x comes from the sender's position.
        assertEquals(3, bob.location().getX());
        assertTrue(new File(root, "plugins/Anima/npcs/" + bob.id() + ".json").isFile());
        String sent = steve.packets().toString();
        for (String part : List.of("PlayerInfoUpdate", "minecraft:player", "EntityMetadata", "Teams", "minecraft:text_display"))
            assertTrue(sent.contains(part), part);
        // Without a name the command makes no NPC and answers with its usage line.
        server.run("cmd Steve npc create");
        assertTrue(steve.messages().get(steve.messages().size() - 1).startsWith("Usage: /npc create"));
    }

    @Test
    void listOpensWithNpc() {
        NpcDescriptor bob = create("Bob");
        server.run("cmd Steve npc list");
        assertTrue(((MenuHolder) steve.getOpenInventory().getTopInventory().getHolder()).getSlots().containsValue("npc:" + bob.id()));
    }
}
