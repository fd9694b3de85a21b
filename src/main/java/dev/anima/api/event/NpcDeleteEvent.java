/*
 * Bukkit event carrying the NPC being deleted, fixed when the event is constructed.
 */
package dev.anima.api.event;

import dev.anima.api.npc.Npc;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NpcDeleteEvent extends Event {

    /**
     * Shared by every instance; getHandlers() and the static getHandlerList() must return this
     * same list for Bukkit listener registration to work.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Npc npc;

    public NpcDeleteEvent(Npc npc) {
        this.npc = npc;
    }

    public Npc npc() {
        return npc;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
