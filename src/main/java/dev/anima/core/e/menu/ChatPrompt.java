/*
 * Keeps at most one pending question per player. ask stores it, closes the player's inventory and
 * prints the instructions. The player's next chat line removes the pending entry, is cancelled so
 * others never see it, and is handled on the main thread. A second ask before an answer replaces
 * the first, and quitting drops the entry without running either callback.
 */
package dev.anima.core.e.menu;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

/** Takes a player's next chat line, hidden from others, as the answer to a menu question. */
public final class ChatPrompt implements Listener {

    private record Pending(Runnable reopen, Consumer<String> answer) {
    }

    private final Plugin plugin;
    // Chat events arrive off the main thread.
    private final Map<UUID, Pending> pending = new ConcurrentHashMap<>();

    public ChatPrompt(Plugin plugin) {
        this.plugin = plugin;
    }

    /** "cancel" runs reopen, any other line answer; both on the main thread. */
    public void ask(Player player, String question, Runnable reopen, Consumer<String> answer) {
        this.pending.put(player.getUniqueId(), new Pending(reopen, answer));
        player.closeInventory();
        player.sendMessage("Type " + question + " in chat, or 'cancel' to cancel.");
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        // ConcurrentHashMap.remove is atomic, so one prompt is answered by at most one chat event.
        Pending prompt = this.pending.remove(event.getPlayer().getUniqueId());
        if (prompt == null) {
            return;
        }
        event.setCancelled(true);
        // The legacy section serializer turns formatting into § codes; trimming makes " cancel "
        // count as cancel.
        String text = LegacyComponentSerializer.legacySection().serialize(event.message()).trim();
        // The callbacks open inventories and change NPCs, so they are moved off the chat thread
        // onto the main thread.
        Bukkit.getScheduler().runTask(this.plugin, () -> {
            if (text.equalsIgnoreCase("cancel")) {
                prompt.reopen().run();
            } else {
                prompt.answer().accept(text);
            }
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        this.pending.remove(event.getPlayer().getUniqueId());
    }
}
