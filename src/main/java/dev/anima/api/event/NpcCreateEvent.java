/*
 * Bukkit event carrying the NPC it concerns, fixed when the event is constructed.
 */
package dev.anima.api.event;

import dev.anima.api.npc.Npc;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NpcCreateEvent extends Event {

    /**
     * Bukkit looks up listeners through both getHandlers() and the static getHandlerList(), so
     * both must return this one shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Npc npc;

    public NpcCreateEvent(Npc npc) {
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
