// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.client;

import dev.anima.libs.packetevents.api.event.PacketReceiveEvent;
import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.protocol.player.InteractionHand;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.Optional;

// Components named like packetevents' getters.
public record WrapperPlayClientInteractEntity(int getEntityId, InteractAction getAction, InteractionHand getHand,
                                              Optional<Boolean> isSneaking)
    implements PacketWrapper<WrapperPlayClientInteractEntity> {

    public enum InteractAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    /**
     * Copies the fields of the event's packet, which must already be this record, or the cast
     * throws ClassCastException; packetevents instead decodes the received bytes.
     */
    public WrapperPlayClientInteractEntity(PacketReceiveEvent event) {
        this((WrapperPlayClientInteractEntity) event.packet());
    }

    private WrapperPlayClientInteractEntity(WrapperPlayClientInteractEntity sent) {
        this(sent.getEntityId, sent.getAction, sent.getHand, sent.isSneaking);
    }

    @Override
    public PacketType.Play.Client getPacketType() { return PacketType.Play.Client.INTERACT_ENTITY; }
}
