// Paper stand-in: YAML values by dotted path.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> values;

    public FileConfiguration(Map<?, ?> values) {
        this.values = values;
    }

    /**
     * A missing key anywhere gives null; Bukkit would then look in the defaults.
     */
    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path, String def) { return get(path) != null ? get(path).toString() : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
}
