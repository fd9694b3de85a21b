/*
 * Carries one reported hit on an NPC from NpcCombat.damage to Bukkit listeners: the NPC, the
 * damage source, the amount and the attacking player. All four values are set once in the
 * constructor and only read back afterwards.
 */
package dev.anima.api.event;

import dev.anima.api.combat.DamageSource;
import dev.anima.api.npc.Npc;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** NPCs have no health, so this only reports the hit; attacker is null when no player dealt it. */
public class NpcDamageEvent extends Event {

    /**
     * One list for every instance; getHandlers and getHandlerList return it, as Bukkit's event
     * system requires for registering and dispatching listeners.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Npc npc;
    private final DamageSource source;
    private final double amount;
    private final Player attacker;

    public NpcDamageEvent(Npc npc, DamageSource source, double amount, Player attacker) {
        this.npc = npc;
        this.source = source;
        this.amount = amount;
        this.attacker = attacker;
    }

    public Npc npc() {
        return npc;
    }

    public DamageSource source() {
        return source;
    }

    public double amount() {
        return amount;
    }

    public Player attacker() {
        return attacker;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
