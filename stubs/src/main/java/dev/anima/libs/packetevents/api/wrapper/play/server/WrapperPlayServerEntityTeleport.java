// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.util.Vector3d;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayServerEntityTeleport(int entityId, Vector3d position, float yaw, float pitch, boolean onGround)
    implements PacketWrapper<WrapperPlayServerEntityTeleport> {
}
