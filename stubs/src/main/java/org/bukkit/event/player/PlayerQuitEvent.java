// Paper stand-in.
package org.bukkit.event.player;

/**
 * No quit message or quit reason, unlike Paper's event.
 */
public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(org.bukkit.entity.Player player) {
        super(player);
    }
}
