// Paper stand-in: the state behind Bukkit, and the console output.
package org.bukkit;

import java.io.File;
import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    protected final Map<UUID, Player> players = new LinkedHashMap<>();
    // Lower-case names of players who ever joined.
    protected final Set<String> seen = new HashSet<>();
    final World world = new World("world");
    /**
     * Console messages go to output() with a [console] prefix, where Paper writes them to the
     * server log.
     */
    final CommandSender console = message -> print("[console] " + message);
    private final List<String> output = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final File root;

    protected Server(File root) {
        this.root = root;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public File getWorldContainer() { return root; }

    // Stand-in only from here on.
    public boolean hasSeen(String name) { return seen.contains(name.toLowerCase(Locale.ROOT)); }
    public List<String> output() { return output; }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public void report(Throwable error) {
        print("[error] " + error);
        error.printStackTrace();
    }

    public static String plain(Component text) { return LegacyComponentSerializer.legacySection().serialize(text).replaceAll("\u00a7.", ""); }
}
