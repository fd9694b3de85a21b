/*
 * Chooses and owns the one storage provider the plugin uses. The constructor registers suppliers
 * for file, sqlite and mysql, and register adds or replaces suppliers by name. open reads
 * storage.type (default file), builds the chosen provider and calls init; it must run before any
 * section is read. close closes the provider only if open ran, and namespace hands out sections
 * that fetch the current provider on every call.
 */
package dev.anima.core.storage;

import dev.anima.api.storage.Storage;
import dev.anima.api.storage.StorageProvider;
import dev.anima.api.storage.StorageProviders;
import dev.anima.api.storage.StorageSection;
import dev.anima.core.npc.storage.FileStorageProvider;
import dev.anima.core.npc.storage.MysqlStorageProvider;
import dev.anima.core.npc.storage.SqliteStorageProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** Providers by name; open() picks the one named by storage.type in config.yml. */
public final class StorageHolder implements Storage, StorageProviders {

    private final JavaPlugin plugin;
    // Built-ins are built only when chosen, so an unused provider never reads its settings.
    private final Map<String, Supplier<StorageProvider>> providers = new HashMap<>();
    /**
     * Null until open(), both for provider() and for every NamespaceSection.
     */
    private StorageProvider provider;

    public StorageHolder(JavaPlugin plugin) {
        this.plugin = plugin;
        providers.put("file", () -> new FileStorageProvider(plugin.getDataFolder(), plugin.getLogger()));
        providers.put("sqlite", () -> new SqliteStorageProvider(plugin.getDataFolder(), plugin.getLogger()));
        providers.put("mysql", () -> {
            FileConfiguration config = plugin.getConfig();
            // Read only when mysql is chosen, at open time; a missing key falls back to the
            // default given here.
            return new MysqlStorageProvider(config.getString("storage.mysql.host", "localhost"),
                    config.getInt("storage.mysql.port", 3306), config.getString("storage.mysql.database", "anima"),
                    config.getString("storage.mysql.username", "root"), config.getString("storage.mysql.password", ""),
                    plugin.getLogger());
        });
    }

    @Override
    public void register(String name, StorageProvider provider) {
        // A name that matches a built-in replaces it; registering after open() leaves the provider
        // already opened in place.
        providers.put(name, () -> provider);
    }

    @Override
    public boolean isRegistered(String name) {
        return providers.containsKey(name);
    }

    public void open() {
        String type = plugin.getConfig().getString("storage.type", "file");
        Supplier<StorageProvider> chosen = providers.get(type);
        // Example: storage.type postgres with nothing registered under that name logs this warning
        // and opens the file provider.
        if (chosen == null) {
            plugin.getLogger().warning("Unknown storage type '" + type + "', using file");
            chosen = providers.get("file");
        }
        provider = chosen.get();
        provider.init();
    }

    public StorageProvider provider() {
        return provider;
    }

    public void close() {
        if (provider != null) {
            provider.close();
        }
    }

    @Override
    public StorageSection namespace(String name) {
        return new NamespaceSection(this::provider, name);
    }
}
