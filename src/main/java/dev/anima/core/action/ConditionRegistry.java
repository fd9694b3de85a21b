/*
 * Keeps condition definitions by id in registration order, starting with a permission check, and
 * tests stored JSON condition objects against them. Registering a definition whose id is already
 * present replaces the earlier one.
 */
package dev.anima.core.action;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.anima.api.condition.Condition;
import dev.anima.api.condition.ConditionDefinition;
import dev.anima.api.npc.Npc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

/** Conditions by id, shared by click actions and visibility. */
public final class ConditionRegistry implements dev.anima.api.condition.ConditionRegistry {

    private final Map<String, ConditionDefinition> definitions = new LinkedHashMap<>();

    public ConditionRegistry() {
        register(ConditionDefinition.of("permission", "Permission", "player has this permission", true,
                (player, npc, value) -> player.hasPermission(value)));
    }

    @Override
    public void register(String id, Condition condition) {
        // A bare Condition is wrapped with its id as the display name and an empty hint.
        register(ConditionDefinition.of(id, id, "", false, condition));
    }

    @Override
    public void register(ConditionDefinition definition) {
        definitions.put(definition.id(), definition);
    }

    @Override
    public boolean isRegistered(String id) {
        return definitions.containsKey(id);
    }

    public ConditionDefinition get(String id) {
        return definitions.get(id);
    }

    public Set<String> ids() {
        return definitions.keySet();
    }

    /** A type that is not registered does not pass. */
    public boolean test(JsonObject condition, Player player, Npc npc) {
        ConditionDefinition definition = definitions.get(string(condition, "type"));
        // The value passed to the condition is "" when the object has no usable "value".
        return definition != null && definition.condition().test(player, npc, string(condition, "value"));
    }

    /**
     * A missing key, a JSON null, an array or an object all give ""; a number or boolean gives its
     * text, for example {"value":5} gives "5". It is package-private and also used by
     * ActionManager.
     */
    static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }
}
