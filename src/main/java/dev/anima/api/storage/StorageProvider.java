/*
 * Storage backend contract: init() and close() lifecycle hooks, NPC records held as JSON strings
 * keyed by UUID, and string values grouped by namespace and key.
 */
package dev.anima.api.storage;

import java.util.Map;
import java.util.UUID;

public interface StorageProvider {

    void init();

    Map<UUID, String> loadNpcs();

    void saveNpc(UUID id, String json);

    void deleteNpc(UUID id);

    String get(String namespace, String key);

    Map<String, String> all(String namespace);

    void put(String namespace, String key, String value);

    void remove(String namespace, String key);

    void close();
}
