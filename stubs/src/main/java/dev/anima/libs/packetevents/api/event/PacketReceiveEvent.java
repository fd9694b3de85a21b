// Stand-in for packetevents' PacketReceiveEvent: a client packet (as its wrapper) and the player who sent it.
package dev.anima.libs.packetevents.api.event;

import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record PacketReceiveEvent(Object player, PacketWrapper<?> packet) {

    public Object getPlayer() {
        return player;
    }

    public PacketType.Play.Client getPacketType() {
        return packet.getPacketType();
    }
}
