/*
 * Bukkit event describing an NPC moving between two locations. The from and to Location objects
 * are stored as passed, not copied, so later changes to those mutable objects show through the
 * event.
 */
package dev.anima.api.event;

import dev.anima.api.npc.Npc;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NpcMoveEvent extends Event {

    /**
     * Shared by every instance; Bukkit needs the static getHandlerList() and getHandlers() to
     * return this same list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Npc npc;
    private final Location from;
    private final Location to;

    public NpcMoveEvent(Npc npc, Location from, Location to) {
        this.npc = npc;
        this.from = from;
        this.to = to;
    }

    public Npc npc() {
        return npc;
    }

    public Location from() {
        return from;
    }

    public Location to() {
        return to;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
