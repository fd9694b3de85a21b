/*
 * String-keyed store of typed values. Each getter takes a fallback default, the setters are
 * overloaded for String, int, long, double and boolean, and keys(), remove() and clear() manage
 * the stored entries.
 */
package dev.anima.api.data;

import java.util.Set;

public interface DataView {

    boolean has(String key);

    String getString(String key, String def);

    int getInt(String key, int def);

    long getLong(String key, long def);

    double getDouble(String key, double def);

    boolean getBoolean(String key, boolean def);

    void set(String key, String value);

    void set(String key, int value);

    void set(String key, long value);

    void set(String key, double value);

    void set(String key, boolean value);

    void remove(String key);

    Set<String> keys();

    void clear();
}
