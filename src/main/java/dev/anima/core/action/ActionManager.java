/*
 * Maps action type ids to handlers and runs an NPC's click actions for one side. Four built-in
 * types are registered at construction, and a later register with the same id replaces the earlier
 * handler. run goes through the side's list in order and skips any entry that is not an object,
 * fails a condition, is cooling down or has no registered handler. Each remaining entry gets its
 * value string. Conditions are tested through the shared ConditionRegistry, except cooldown, which
 * is handled here with an in-memory map.
 */
package dev.anima.core.action;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.anima.api.action.Action;
import dev.anima.api.action.ActionRegistry;
import dev.anima.api.condition.ConditionDefinition;
import dev.anima.api.npc.Npc;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Click actions live in npc.data().actions.left / .right as
 * {"type":..., "value":..., "conditions":[{"type":..., "value":...}]}.
 */
public final class ActionManager implements ActionRegistry {

    // Never tested through its Condition: run() applies it per player, NPC and action.
    private static final ConditionDefinition COOLDOWN = ConditionDefinition.of("cooldown", "Cooldown",
            "seconds before it runs again for a player", true, (player, npc, value) -> true);

    private final ConditionRegistry conditions;
    /**
     * Insertion order is kept, so actionTypeNames lists the built-ins first and then addon types
     * in the order they were registered.
     */
    private final Map<String, Action> actions = new LinkedHashMap<>();
    // "player:npc:side:index" -> time (millis) until which that action is cooling down
    private final Map<String, Long> cooldowns = new HashMap<>();

    public ActionManager(ConditionRegistry conditions) {
        this.conditions = conditions;
        register("message", (player, npc, value) -> player.sendMessage(value));
        register("command", (player, npc, value) -> player.performCommand(value));
        register("console", (player, npc, value) ->
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), value.replace("%player%", player.getName())));
        register("sound", (player, npc, value) -> player.playSound(player.getLocation(), value, 1f, 1f));
    }

    @Override
    public void register(String id, Action action) {
        // A same id overwrites the previous handler, including a built-in one.
        actions.put(id, action);
    }

    @Override
    public boolean isRegistered(String id) {
        return actions.containsKey(id);
    }

    public Collection<String> actionTypeNames() {
        // This is the map's live key view, not a copy.
        return actions.keySet();
    }

    public Collection<String> conditionNames() {
        return conditions.ids();
    }

    public ConditionDefinition condition(String id) {
        // "cooldown" always resolves to the local definition, which is not in the registry; a
        // registered condition with that id is never returned here.
        return "cooldown".equals(id) ? COOLDOWN : conditions.get(id);
    }

    public JsonArray actionsFor(Npc npc, String side) {
        JsonObject data = npc.data();
        // A missing or non-object "actions" entry is replaced, and so is a missing or non-array
        // side entry. The returned array is therefore the one stored in the NPC data, and callers
        // edit it in place. Example: data {} becomes {"actions":{"left":[]}} after actionsFor(npc,
        // "left").
        JsonObject sides = data.get("actions") instanceof JsonObject object ? object : new JsonObject();
        data.add("actions", sides);
        JsonArray list = sides.get(side) instanceof JsonArray array ? array : new JsonArray();
        sides.add(side, list);
        return list;
    }

    public int countActions(Npc npc, String side) {
        // Like actionsFor, this writes empty entries into the data when they are missing.
        return actionsFor(npc, side).size();
    }

    public void run(Player player, Npc npc, String side) {
        JsonArray list = actionsFor(npc, side);
        for (int index = 0; index < list.size(); index++) {
            // The cooldown key uses the action's list position, for example "<player uuid>:<npc
            // id>:right:0" for the first right-click action.
            if (!(list.get(index) instanceof JsonObject action)
                    || !passes(action, player, npc, player.getUniqueId() + ":" + npc.id() + ":" + side + ":" + index)) {
                continue;
            }
            String type = ConditionRegistry.string(action, "type");
            Action handler = actions.get(type);
            if (handler == null) {
                continue;
            }
            handler.run(player, npc, ConditionRegistry.string(action, "value"));
        }
    }

    /** Every condition passes and no cooldown runs; a pass starts the cooldown. */
    private boolean passes(JsonObject action, Player player, Npc npc, String cooldownKey) {
        // Conditions are checked in list order, and the first failure returns false before the
        // cooldown is looked at, so a failed click never starts a cooldown. If several cooldown
        // entries exist, the largest wins. Example: a cooldown of "2.5" gives 2500 ms; a pass at
        // time 10000 stores 12500, and clicks before 12500 fail.
        long cooldown = 0;
        if (action.get("conditions") instanceof JsonArray list) {
            for (JsonElement element : list) {
                if (!(element instanceof JsonObject condition)) {
                    continue;
                }
                if ("cooldown".equals(ConditionRegistry.string(condition, "type"))) {
                    cooldown = Math.max(cooldown, millis(ConditionRegistry.string(condition, "value")));
                } else if (!conditions.test(condition, player, npc)) {
                    return false;
                }
            }
        }
        if (cooldown > 0) {
            long now = System.currentTimeMillis();
            // The comparison is strict, so a click at exactly the stored time passes and starts a
            // new cooldown.
            if (cooldowns.getOrDefault(cooldownKey, 0L) > now) {
                return false;
            }
            cooldowns.put(cooldownKey, now + cooldown);
        }
        return true;
    }

    private static long millis(String seconds) {
        try {
            // The cast truncates, so "0.0004" gives 0, and zero or negative values give no
            // cooldown; text that is not a number also gives 0.
            return (long) (Double.parseDouble(seconds.trim()) * 1000);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
