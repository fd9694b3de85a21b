// packetevents stand-in: a client packet and its sender.
package dev.anima.libs.packetevents.api.event;

import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

// The first component is named like packetevents' getter.
public record PacketReceiveEvent(Object getPlayer, PacketWrapper<?> packet) {
    public PacketType.Play.Client getPacketType() { return packet.getPacketType(); }
}
