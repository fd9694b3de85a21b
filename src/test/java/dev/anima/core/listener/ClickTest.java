/*
 * Tests how clicks on an NPC become Bukkit events, configured actions, addon actions and
 * conditions, and editor-tool calls. setUp creates the NPC "Bob", attaches action JSON under a
 * click kind, registers a listener that writes each interact or damage event into log as one flat
 * string, and clears Steve's messages. run feeds command lines to the test server with "#" swapped
 * for Bob's entity id. Each test then compares log and Steve's messages to fixed lists, so the
 * order of events is part of what is checked.
 */
package dev.anima.core.listener;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import dev.anima.ServerTest;
import dev.anima.api.condition.ConditionDefinition;
import dev.anima.api.editor.EditorTool;
import dev.anima.api.event.*;
import dev.anima.api.npc.Npc;
import dev.anima.core.action.ActionManager;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.libs.packetevents.api.PacketEvents;
import dev.anima.libs.packetevents.api.protocol.player.InteractionHand;
import dev.anima.libs.packetevents.api.wrapper.play.client.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class ClickTest extends ServerTest {
    /**
     * Interact entries read clickType + NPC name + player name, e.g. "RIGHTBobSteve"; damage
     * entries read source + amount + NPC name + attacker, e.g. "MELEE1.0BobSteve".
     */
    final List<Object> log = new ArrayList<>();
    NpcDescriptor npc;

    /**
     * Each action string is "<click kind> <json>": the text before the first space picks the list,
     * e.g. "right", and the rest, leading space included, goes to Gson's lenient parser, which
     * accepts the unquoted keys. A string with no space makes indexOf return -1 and substring
     * throw.
     */
    void setUp(String... actions) {
        npc = create("Bob");
        for (String a : actions) {
            ((ActionManager) api().actions()).actionsFor(npc, a.substring(0, a.indexOf(' '))).add(JsonParser.parseString(a.substring(a.indexOf(' '))));
        }
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler void on(NpcInteractEvent e) { log.add(e.clickType() + e.npc().name() + e.player().getName()); }
            @EventHandler void on(NpcDamageEvent e) { log.add(e.source() + "" + e.amount() + e.npc().name() + e.attacker().getName()); }
        }, (Plugin) api());
        // Clearing here means later message checks see only what the clicks produced.
        steve.messages().clear();
    }

    void run(String... lines) {
        Arrays.stream(lines).forEach(l -> server.run(l.replace("#", "" + npc.entityId())));
    }

    @Test
    void clickRaisesEventsThenRunsSideActions() {
        setUp("left {type:message,value:l}", "right {type:message,value:r}", "right {type:command,value:npc}",
                "right {type:console,value:'npc %player%'}", "right {type:sound,value:ding}");
        // A packet received before any tick must not raise an event yet; the LEFT entry only
        // appears after server.tick(1).
        PacketEvents.getAPI().getEventManager().receivePacket(steve, new WrapperPlayClientAttack(npc.entityId()));
        assertTrue(log.isEmpty());
        server.tick(1);
        run("interact Steve #", "attack Steve 5");
        // The damage entry is expected ahead of the right-click entry, although the interact line
        // runs first.
        assertEquals(List.of("LEFTBobSteve", "MELEE1.0BobSteve", "RIGHTBobSteve"), log);
        // "l" and "r" come from the message actions. The usage line is what Steve gets when the
        // command action runs "npc" as him.
        assertEquals(List.of("l", "r", "Usage: /npc create <name> | /npc list"), steve.messages());
        // The console action replaces %player% with Steve's name, and the sound action goes to
        // server output.
        assertTrue(server.output().containsAll(List.of("[console] /npc Steve", "[Steve sound] ding")));
    }

    @Test
    void handsSneakConditionsCooldown() throws Exception {
        // Action a needs permission x, b has a 0.2 second cooldown, and c uses the condition type
        // "nope", which is never registered, so "c" must never be sent.
        setUp("right {type:message,value:a,conditions:[{type:permission,value:x}]}",
                "right {type:message,value:b,conditions:[{type:cooldown,value:'0.2'}]}",
                "right {type:message,value:c,conditions:[{type:nope}]}");
        PacketEvents.getAPI().getEventManager().receivePacket(steve, new WrapperPlayClientInteractEntity(npc.entityId(), WrapperPlayClientInteractEntity.InteractAction.INTERACT,
                InteractionHand.MAIN_HAND, Optional.empty()));
        run("interact Steve # off", "interact Steve # main sneak", "sneak Steve true", "attack Steve #", "perm Steve x", "interact Steve #");
        // The test expects no entry from the off-hand interact or from the raw packet.
        assertEquals(List.of("SHIFT_RIGHTBobSteve", "SHIFT_LEFTBobSteve", "MELEE1.0BobSteve", "RIGHTBobSteve"), log);
        Thread.sleep(250);
        run("interact Steve #");
        // b passes first, while Steve still lacks x. a passes once x is granted, while b is
        // cooling down. After the 250 ms sleep, longer than the 0.2 s cooldown, the last interact
        // sends both a and b.
        assertEquals(List.of("b", "a", "a", "b"), steve.messages());
    }

    @Test
    void addonActionsAndConditions() {
        setUp();
        // Actions receive (player, npc, value); with value "hi" this sends "wave hiBob".
        api().actions().register("wave", (p, n, v) -> p.sendMessage("wave " + v + n.name()));
        api().conditions().register("odd", (p, n, v) -> v.length() % 2 == 1);
        api().conditions().register(ConditionDefinition.of("vip", "VIP", "", false, (p, n, v) -> p.hasPermission("vip")));
        assertTrue(api().actions().isRegistered("wave") && api().conditions().isRegistered("odd") && !api().actions().isRegistered("odd"));
        // These lines drive the in-game menu and chat prompt. The expected output shows that the
        // listing puts wave at 4, odd at 0 and VIP at 2, and the chat answer "hi" becomes the wave
        // value.
        run("cmd Steve npc list", "click Steve 0", "click Steve 22", "click Steve 22", "screen Steve", "click Steve 4", "chat Steve hi",
                "click Steve 20", "screen Steve", "click Steve 2", "close Steve", "interact Steve #", "perm Steve vip", "interact Steve #");
        assertTrue(server.output().containsAll(List.of("  4: wave | addon action", "  0: odd | ", "  2: VIP | ")));
        // Bob is interacted with twice, with perm vip granted in between, yet only one wave
        // message is expected.
        assertEquals(List.of("wave hiBob"), steve.messages().stream().filter(m -> m.startsWith("w")).toList());
        // Visibility holds a list of conditions; "a" has odd length, so Bob stays visible.
        npc.data().add("visibility", JsonParser.parseString("[{type:odd,value:a}]"));
        assertTrue(npc.isVisibleTo(steve));
        npc.data().add("visibility", JsonParser.parseString("[{type:odd,value:ab}]"));
        assertFalse(npc.isVisibleTo(steve));
    }

    @Test
    void heldToolTakesClicks() {
        setUp("right {type:message,value:r}");
        api().editor().register(new EditorTool() {
            public String id() { return "wand"; }
            public Material material() { return Material.STICK; }
            public String displayName() { return "Wand"; }
            public void onInteractNpc(Player p, Npc n, ClickType c) { p.sendMessage(c + n.name()); }
            public void onInteractBlock(Player p, Block b) { p.sendMessage("" + b.getY()); }
        });
        // While the stick is held, interact, attack and block use go to the tool, not to Bob's
        // actions. Once Steve holds dirt, the block use sends nothing and the interact runs the
        // "r" message action.
        run("hold Steve stick", "interact Steve #", "attack Steve #", "useblock Steve 1 60 2",
                "hold Steve dirt", "useblock Steve 1 61 2", "interact Steve #");
        assertEquals(List.of("RIGHTBob", "LEFTBob", "60", "r"), steve.messages());
    }
}
