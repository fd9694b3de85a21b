/*
 * Turns a subclass's raw string read and write into typed getters and setters. Each numeric or
 * boolean getter reads once, trims, and parses; a null read or any parse failure returns the
 * caller's default. Setters store String.valueOf, so set(k, 5) stores "5" and getInt(k, 0) reads
 * back 5.
 */
package dev.anima.core.storage;

import dev.anima.api.data.DataView;

import java.util.ArrayList;
import java.util.function.Function;

/** DataView over string reads and writes; a missing or unreadable value gives the fallback. */
public abstract class StringDataView implements DataView {

    protected abstract String read(String key);

    protected abstract void write(String key, String value);

    private <T> T parse(String key, T def, Function<String, T> parser) {
        String value = read(key);
        try {
            // Example for getInt: " 42 " gives 42, while "abc" or "4.5" throws
            // NumberFormatException and yields def.
            return value == null ? def : parser.apply(value.trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    @Override
    public boolean has(String key) {
        return read(key) != null;
    }

    @Override
    public String getString(String key, String def) {
        // Returned untrimmed, unlike the parsed getters.
        String value = read(key);
        return value == null ? def : value;
    }

    @Override
    public int getInt(String key, int def) {
        return parse(key, def, Integer::parseInt);
    }

    @Override
    public long getLong(String key, long def) {
        return parse(key, def, Long::parseLong);
    }

    @Override
    public double getDouble(String key, double def) {
        return parse(key, def, Double::parseDouble);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        // Only true or false in any case count: " TRUE " is trimmed and gives true, while "yes" or
        // "1" gives def.
        return parse(key, def, value -> value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? Boolean.parseBoolean(value) : def);
    }

    @Override
    public void set(String key, String value) {
        // Null means delete, so has(key) is false afterwards.
        if (value == null) {
            remove(key);
        } else {
            write(key, value);
        }
    }

    @Override
    public void set(String key, int value) {
        write(key, String.valueOf(value));
    }

    @Override
    public void set(String key, long value) {
        write(key, String.valueOf(value));
    }

    @Override
    public void set(String key, double value) {
        write(key, String.valueOf(value));
    }

    @Override
    public void set(String key, boolean value) {
        write(key, String.valueOf(value));
    }

    @Override
    public void clear() {
        // keys() may be a live view (JsonTraitData returns the object's keySet), so the keys are
        // copied before removing.
        for (String key : new ArrayList<>(keys())) {
            remove(key);
        }
    }
}
