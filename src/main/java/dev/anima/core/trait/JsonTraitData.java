/*
 * Backs a trait's TraitData with a JsonObject held inside the NPC's data, so each set or remove
 * changes that data at once; StringDataView supplies the typed accessors.
 */
package dev.anima.core.trait;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.anima.api.trait.TraitData;
import dev.anima.core.storage.StringDataView;

import java.util.Set;

/** A trait's data as an object of strings, stored inside the NPC's data().traits. */
public final class JsonTraitData extends StringDataView implements TraitData {

    private final JsonObject object;

    public JsonTraitData(JsonObject object) {
        this.object = object;
    }

    @Override
    protected String read(String key) {
        JsonElement element = object.get(key);
        // Objects, arrays and JSON null are not primitives, so they read as missing and the
        // getters return their default.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    @Override
    protected void write(String key, String value) {
        // Always stores a JSON string: set(k, 5) saves "5", not the number 5.
        object.addProperty(key, value);
    }

    @Override
    public void remove(String key) {
        object.remove(key);
    }

    @Override
    public Set<String> keys() {
        return object.keySet();
    }
}
