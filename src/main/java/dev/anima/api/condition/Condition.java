/*
 * Predicate over a player, an NPC and a string value, returning true when satisfied.
 */
package dev.anima.api.condition;

import dev.anima.api.npc.Npc;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface Condition {

    boolean test(Player player, Npc npc, String value);
}
