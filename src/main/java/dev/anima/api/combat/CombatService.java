/*
 * Finds NPCs by location or by a ray cast within a maximum distance, and applies damage tagged
 * with a DamageSource.
 */
package dev.anima.api.combat;

import dev.anima.api.npc.Npc;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public interface CombatService {

    Npc npcAt(Location entityLocation);

    Npc raycast(Location origin, Vector direction, double maxDistance);

    void damage(Npc npc, DamageSource source, double amount, Player attacker);
}
