// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.protocol.entity.type.EntityType;
import dev.anima.libs.packetevents.api.util.Vector3d;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.Optional;
import java.util.UUID;

public record WrapperPlayServerSpawnEntity(int entityId, Optional<UUID> uuid, EntityType entityType, Vector3d position,
                                           float pitch, float yaw, float headYaw, int data, Optional<Vector3d> velocity)
    implements PacketWrapper<WrapperPlayServerSpawnEntity> {
}
