// Paper stand-in.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    // Unlike Paper's, null is allowed, so another server can start in this JVM.
    public static void setServer(Server newServer) { server = newServer; }
    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
    public static Player getPlayer(UUID id) { return server.players.get(id); }
    /**
     * A snapshot copy; Paper returns a live unmodifiable view.
     */
    public static Collection<? extends Player> getOnlinePlayers() { return List.copyOf(server.players.values()); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    // Paper's type is ConsoleCommandSender.
    public static CommandSender getConsoleSender() { return server.console; }
    public static Inventory createInventory(InventoryHolder owner, int size, Component title) { return new Inventory(owner, size, title); }

    public static PlayerProfile createProfile(String name) {
        if (name == null || !name.matches("\\w{1,16}")) {
            throw new IllegalArgumentException("Invalid player name: " + name);
        }
        return new PlayerProfile(name);
    }

    // False from onCommand sends the usage from plugin.yml.
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == server.console) {
            server.print("[console] /" + commandLine);
        }
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        // Only plugin commands are looked up; Paper's command map also holds the server's own
        // commands.
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            Command command = ((JavaPlugin) plugin).getCommand(label);
            if (command != null) {
                // An exception from onCommand escapes as is; Paper wraps it in a CommandException.
                if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage(command.getUsage().replace("<command>", label));
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
