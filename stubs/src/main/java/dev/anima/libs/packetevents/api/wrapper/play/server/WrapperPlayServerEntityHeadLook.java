// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayServerEntityHeadLook(int entityId, float headYaw)
    implements PacketWrapper<WrapperPlayServerEntityHeadLook> {
}
