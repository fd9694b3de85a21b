// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayServerEntityRelativeMoveAndRotation(int entityId, double deltaX, double deltaY, double deltaZ,
                                                             float yaw, float pitch, boolean onGround)
    implements PacketWrapper<WrapperPlayServerEntityRelativeMoveAndRotation> {
}
