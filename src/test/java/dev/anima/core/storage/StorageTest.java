/*
 * Tests storage providers: one picked by config from an addon, the typed DataView getters, and the
 * same round trip against file, SQLite and MySQL providers. roundTrip checks NPC save, overwrite
 * and delete, plus keyed values kept apart by namespace, and closes the provider at the end.
 */
package dev.anima.core.storage;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.data.DataView;
import dev.anima.api.storage.StorageProvider;
import dev.anima.core.npc.storage.*;
import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class StorageTest extends ServerTest {
    static Logger log = Logger.getGlobal();

    @Test
    void configChoosesAnAddonProviderForSectionsAndNpcs() throws Exception {
        // The config names type "mine". The server restarts with a plugin that registers a
        // provider under that name when it enables.
        Files.writeString(new File(root, "plugins/Anima/config.yml").toPath(), "storage:\n  type: mine\n");
        server.stop();
        server = StandInServer.start(root, new JavaPlugin() {
            public void onEnable() {
                api().storageProviders().register("mine", new FileStorageProvider(new File(root, "mine"), log));
            }
        });
        steve = server.join("Steve");
        create("Bob");
        // The NPC is saved under the addon provider's directory, not the default one.
        assertEquals(1, new File(root, "mine/npcs").list().length);
        DataView eco = api().storage().namespace("eco");
        eco.set("coins", 5);
        eco.set("vip", true);
        assertEquals(5, eco.getInt("coins", 0));
        assertTrue(eco.getBoolean("vip", false));
        assertEquals(Set.of("coins", "vip"), eco.keys());
        // Values are stored as strings, so 5 appears as "5" in the namespace file.
        assertTrue(Files.readString(new File(root, "mine/storage/eco.json").toPath()).contains("\"5\""));
        eco.remove("coins");
        assertFalse(eco.has("coins"));
        eco.clear();
        assertEquals(Set.of(), eco.keys());
    }

    @Test
    void typedGettersFallBackOnMissingOrUnreadableValues() {
        DataView data = api().storage().namespace("t");
        data.set("word", "abc");
        // "abc" cannot be read as a number, so each getter returns its default; getBoolean also
        // returns the default true.
        assertEquals(7, data.getInt("word", 7));
        assertEquals(7L, data.getLong("word", 7L));
        assertEquals(0.5, data.getDouble("word", 0.5));
        assertTrue(data.getBoolean("word", true));
        assertEquals("x", data.getString("none", "x"));
        assertEquals(7, data.getInt("none", 7));
        // Setting null deletes the key.
        data.set("word", (String) null);
        assertFalse(data.has("word"));
    }

    @Test
    void file() throws Exception {
        roundTrip(new FileStorageProvider(root, log));
        File broken = new File(root, "storage/broken.json");
        // The file is truncated JSON; a put into that namespace must leave it byte for byte
        // unchanged.
        Files.writeString(broken.toPath(), "{\"a\": \"1\"");
        FileStorageProvider provider = new FileStorageProvider(root, log);
        provider.put("broken", "b", "2");
        assertEquals("{\"a\": \"1\"", Files.readString(broken.toPath()));
    }

    @Test
    void sqlite() {
        roundTrip(new SqliteStorageProvider(root, log));
    }

    @Test
    void mysql() throws Exception {
        // MySQL settings come from anima.mysql.* system properties, with local defaults.
        String host = prop("host", "localhost"), port = prop("port", "3306"), database = prop("database", "anima_test");
        String user = prop("user", "anima"), password = prop("password", "anima");
        StorageProvider provider = new MysqlStorageProvider(host, Integer.parseInt(port), database, user, password, log);
        roundTrip(provider);
        // roundTrip closed the provider, so it is opened again before the connection is dropped.
        provider.init();
        // The server drops the provider's connection, as at its idle timeout.
        try (Connection other = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password)) {
            other.createStatement().execute("KILL USER " + user);
        }
        // This put and get must succeed on a new connection after the kill.
        provider.put("dropped", "k", "1");
        assertEquals("1", provider.get("dropped", "k"));
        provider.remove("dropped", "k");
    }

    static String prop(String key, String def) {
        return System.getProperty("anima.mysql." + key, def);
    }

    /**
     * Every run uses a random id and namespace, so repeated runs against a lasting database don't
     * collide.
     */
    static void roundTrip(StorageProvider provider) {
        provider.init();
        UUID id = UUID.randomUUID();
        String ns = "t" + id;
        provider.saveNpc(id, "{\"a\":1}");
        provider.saveNpc(id, "{\"a\":2}");
        assertEquals("{\"a\":2}", provider.loadNpcs().get(id));
        provider.deleteNpc(id);
        assertFalse(provider.loadNpcs().containsKey(id));
        provider.put(ns, "k", "1");
        provider.put(ns, "k", "2");
        // A namespace that only extends ns must stay separate: all(ns) may not include "j".
        provider.put(ns + "x", "j", "3");
        assertEquals("2", provider.get(ns, "k"));
        assertEquals(Map.of("k", "2"), provider.all(ns));
        provider.remove(ns, "k");
        provider.remove(ns + "x", "j");
        assertNull(provider.get(ns, "k"));
        assertEquals(Map.of(), provider.all(ns + "x"));
        provider.close();
    }
}
