package dev.anima.core.npc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import dev.anima.api.npc.Npc;
import dev.anima.core.action.ConditionRegistry;

import org.bukkit.entity.Player;

/** Who may see an NPC: the conditions in its data().visibility, all of which must pass. */
public final class Visibility {

	private final ConditionRegistry conditions;

	public Visibility(final ConditionRegistry conditions) {
		this.conditions = conditions;
	}

	/** The live array, so the menus edit it in place; created when missing. */
	public JsonArray conditionsFor(final Npc npc) {
		if (!(npc.data().get("visibility") instanceof JsonArray)) {
			npc.data().add("visibility", new JsonArray());
		}
		return npc.data().getAsJsonArray("visibility");
	}

	public boolean test(final Player player, final Npc npc) {
		// Read without creating the array: this runs every tick for every NPC and player.
		if (!(npc.data().get("visibility") instanceof JsonArray array)) {
			return true;
		}
		for (final JsonElement condition : array) {
			if (!condition.isJsonObject() || !conditions.test(condition.getAsJsonObject(), player, npc)) {
				return false;
			}
		}
		return true;
	}
}
