// Paper stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public final Player getPlayer() { return player; }
    /**
     * A new list on each call, unlike Bukkit, where each event class keeps one static list.
     */
    public HandlerList getHandlers() { return new HandlerList(); }
}
