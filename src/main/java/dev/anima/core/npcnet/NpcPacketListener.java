/*
 * Turns client attack and entity-interaction packets aimed at registered NPC entity ids into
 * NpcInteractEvent and, for attacks, NpcDamageEvent. onPacketReceive filters by packet type, drops
 * duplicate interactions and picks a click type. It then hands off to dispatchInteract, which
 * looks the id up in the registry and fires the events from a scheduled task. Packets are only
 * observed here, never cancelled.
 */
package dev.anima.core.npcnet;

import dev.anima.api.combat.DamageSource;
import dev.anima.api.event.ClickType;
import dev.anima.api.event.NpcDamageEvent;
import dev.anima.api.event.NpcInteractEvent;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcRegistry;
import dev.anima.libs.packetevents.api.event.PacketListenerAbstract;
import dev.anima.libs.packetevents.api.event.PacketReceiveEvent;
import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.protocol.player.InteractionHand;
import dev.anima.libs.packetevents.api.wrapper.play.client.WrapperPlayClientAttack;
import dev.anima.libs.packetevents.api.wrapper.play.client.WrapperPlayClientInteractEntity;

import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class NpcPacketListener extends PacketListenerAbstract {

    private final Plugin plugin;
    private final NpcRegistry registry;

    public NpcPacketListener(Plugin plugin, NpcRegistry registry) {
        this.plugin = plugin;
        this.registry = registry;
    }

    @Override
    public void onPacketReceive(PacketReceiveEvent event) {
        // Packets from connections that have no Bukkit Player yet are skipped.
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }

        if (event.getPacketType() == PacketType.Play.Client.ATTACK) {
            WrapperPlayClientAttack wrapper = new WrapperPlayClientAttack(event);
            // The supplier delays the sneaking check until the scheduled task runs, so it reads
            // the player's live state instead of a flag in the packet.
            dispatchInteract(player, wrapper.getEntityId(), () -> player.isSneaking() ? ClickType.SHIFT_LEFT : ClickType.LEFT, true);
            return;
        }

        if (event.getPacketType() != PacketType.Play.Client.INTERACT_ENTITY) {
            return;
        }

        WrapperPlayClientInteractEntity wrapper = new WrapperPlayClientInteractEntity(event);
        if (isIgnoredInteract(wrapper)) {
            return;
        }

        ClickType clickType = resolveClickType(wrapper);
        // Only ATTACK actions also fire a damage event; right clicks fire just the interact event.
        boolean damage = wrapper.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK;
        dispatchInteract(player, wrapper.getEntityId(), () -> clickType, damage);
    }

    private void dispatchInteract(Player player, int entityId, Supplier<ClickType> clickTypeSupplier, boolean damage) {
        NpcDescriptor descriptor = registry.byEntityId(entityId);
        // Ids missing from the registry belong to real entities, so nothing is dispatched and the
        // packet passes through.
        if (descriptor == null) {
            return;
        }

        // Events fire from a task on the next server tick, always interact first and then damage.
        // Damage is a fixed 1.0 melee hit credited to the clicking player.
        Bukkit.getScheduler().runTask(plugin, () -> {
            Bukkit.getPluginManager().callEvent(new NpcInteractEvent(player, descriptor, clickTypeSupplier.get()));
            if (damage) {
                Bukkit.getPluginManager().callEvent(new NpcDamageEvent(descriptor, DamageSource.MELEE, 1.0D, player));
            }
        });
    }

    /**
     * Attacks always pass. Off-hand interactions are dropped, and among main-hand ones plain
     * INTERACT is dropped too, so a right click dispatches only through its INTERACT_AT packet.
     */
    private boolean isIgnoredInteract(WrapperPlayClientInteractEntity wrapper) {
        if (wrapper.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK) {
            return false;
        }
        if (wrapper.getHand() != InteractionHand.MAIN_HAND) {
            return true;
        }
        return wrapper.getAction() == WrapperPlayClientInteractEntity.InteractAction.INTERACT;
    }

    private ClickType resolveClickType(WrapperPlayClientInteractEntity wrapper) {
        // Sneaking comes from the packet's optional flag and counts as false when the flag is
        // absent.
        boolean sneaking = wrapper.isSneaking().orElse(false);
        return switch (wrapper.getAction()) {
            case ATTACK -> sneaking ? ClickType.SHIFT_LEFT : ClickType.LEFT;
            default -> sneaking ? ClickType.SHIFT_RIGHT : ClickType.RIGHT;
        };
    }

}
