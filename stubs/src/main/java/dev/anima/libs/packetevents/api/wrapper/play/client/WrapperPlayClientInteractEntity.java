// Stand-in for packetevents' WrapperPlayClientInteractEntity.
package dev.anima.libs.packetevents.api.wrapper.play.client;

import dev.anima.libs.packetevents.api.event.PacketReceiveEvent;
import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.protocol.player.InteractionHand;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

import java.util.Optional;

public record WrapperPlayClientInteractEntity(int entityId, InteractAction action, InteractionHand hand,
                                              Optional<Boolean> sneaking)
    implements PacketWrapper<WrapperPlayClientInteractEntity> {

    public enum InteractAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    public WrapperPlayClientInteractEntity(PacketReceiveEvent event) {
        this((WrapperPlayClientInteractEntity) event.packet());
    }

    private WrapperPlayClientInteractEntity(WrapperPlayClientInteractEntity sent) {
        this(sent.entityId, sent.action, sent.hand, sent.sneaking);
    }

    public int getEntityId() {
        return entityId;
    }

    public InteractAction getAction() {
        return action;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Optional<Boolean> isSneaking() {
        return sneaking;
    }

    @Override
    public PacketType.Play.Client getPacketType() {
        return PacketType.Play.Client.INTERACT_ENTITY;
    }
}
