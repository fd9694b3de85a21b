// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.client;

import dev.anima.libs.packetevents.api.event.PacketReceiveEvent;
import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

// The component is named like packetevents' getter.
public record WrapperPlayClientAttack(int getEntityId) implements PacketWrapper<WrapperPlayClientAttack> {
    /**
     * Copies the id from the event's packet object, where packetevents decodes the packet's bytes.
     */
    public WrapperPlayClientAttack(PacketReceiveEvent event) {
        this(((WrapperPlayClientAttack) event.packet()).getEntityId);
    }

    @Override
    public PacketType.Play.Client getPacketType() { return PacketType.Play.Client.ATTACK; }
}
