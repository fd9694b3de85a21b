/*
 * Callback that acts on a player and an NPC, given a free-form string value.
 */
package dev.anima.api.action;

import dev.anima.api.npc.Npc;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface Action {

    void run(Player player, Npc npc, String value);
}
