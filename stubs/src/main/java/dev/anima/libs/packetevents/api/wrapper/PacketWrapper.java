// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper;

import dev.anima.libs.packetevents.api.protocol.packettype.PacketType;

public interface PacketWrapper<T extends PacketWrapper<T>> {
    // The client packet type; null for packets the server sends.
    default PacketType.Play.Client getPacketType() { return null; }
}
