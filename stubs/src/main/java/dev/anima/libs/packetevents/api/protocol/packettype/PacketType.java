// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.packettype;

public interface PacketType {
    interface Play {
        enum Client {
            ATTACK, INTERACT_ENTITY
        }
    }
}
