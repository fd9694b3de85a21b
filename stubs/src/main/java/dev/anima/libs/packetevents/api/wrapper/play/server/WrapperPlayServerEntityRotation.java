// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayServerEntityRotation(int entityId, float yaw, float pitch, boolean onGround)
    implements PacketWrapper<WrapperPlayServerEntityRotation> {
}
