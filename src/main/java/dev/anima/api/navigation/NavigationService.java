/*
 * Moves an NPC toward a location, optionally running a callback on arrival. It can also make the
 * NPC follow a player, stop or query movement, and compute a path.
 */
package dev.anima.api.navigation;

import dev.anima.api.npc.Npc;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface NavigationService {

    void moveTo(Npc npc, Location target);

    void moveTo(Npc npc, Location target, Runnable onArrive);

    void follow(Npc npc, Player target);

    void stop(Npc npc);

    boolean isNavigating(Npc npc);

    List<Location> findPath(Location from, Location to);
}
