// Stand-in for packetevents' WrapperPlayClientAttack.
package dev.anima.libs.packetevents.api.wrapper.play.client;

import dev.anima.libs.packetevents.api.event.PacketReceiveEvent;
import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayClientAttack(int entityId) implements PacketWrapper<WrapperPlayClientAttack> {

    public WrapperPlayClientAttack(PacketReceiveEvent event) {
        this(((WrapperPlayClientAttack) event.packet()).entityId);
    }

    public int getEntityId() {
        return entityId;
    }

    @Override
    public PacketType.Play.Client getPacketType() {
        return PacketType.Play.Client.ATTACK;
    }
}
