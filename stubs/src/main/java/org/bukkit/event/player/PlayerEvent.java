// Stand-in for Paper's org.bukkit.event.player.PlayerEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public abstract class PlayerEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public final Player getPlayer() { return player; }
    public HandlerList getHandlers() { return HANDLERS; }
}
