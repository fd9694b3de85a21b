/*
 * Bukkit event reporting that a player clicked an NPC, together with the kind of click. All three
 * values are set in the constructor and exposed through plain accessors, with no setters.
 */
package dev.anima.api.event;

import dev.anima.api.npc.Npc;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NpcInteractEvent extends Event {

    /**
     * One list per event class; Bukkit registers listeners through the static getHandlerList() and
     * dispatches through getHandlers(), so both return this field.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Npc npc;
    /**
     * Separates left from right and shifted from plain clicks, so one listener can branch on the
     * interaction type.
     */
    private final ClickType clickType;

    public NpcInteractEvent(Player player, Npc npc, ClickType clickType) {
        this.player = player;
        this.npc = npc;
        this.clickType = clickType;
    }

    public Player player() {
        return player;
    }

    public Npc npc() {
        return npc;
    }

    public ClickType clickType() {
        return clickType;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
