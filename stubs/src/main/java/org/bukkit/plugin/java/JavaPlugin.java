// Paper stand-in: reads plugin.yml and config.yml from the class path.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final FileConfiguration description = new FileConfiguration(new Yaml().load(getResource("plugin.yml")));
    private final Logger logger = Logger.getLogger(getName());
    private FileConfiguration config;

    public String getName() { return description.getString("name", null); }
    public File getDataFolder() { return new File(getServer().getWorldContainer(), "plugins/" + getName()); }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    // Paper's type is PluginCommand.
    public Command getCommand(String name) {
        return description.get("commands") instanceof Map<?, ?> commands && commands.containsKey(name)
                ? new Command(name, description.getString("commands." + name + ".usage", "")) : null;
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        try (InputStream in = getResource("config.yml")) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The data folder's config.yml, read once.
    public FileConfiguration getConfig() {
        if (config == null) {
            // A missing file throws here; Paper loads an empty config with the jar's config.yml as
            // defaults.
            try (InputStream in = new FileInputStream(new File(getDataFolder(), "config.yml"))) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
