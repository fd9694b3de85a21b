// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.protocol.entity.data.EntityData;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.List;

public record WrapperPlayServerEntityMetadata(int entityId, List<EntityData<?>> entityMetadata)
    implements PacketWrapper<WrapperPlayServerEntityMetadata> {
}
