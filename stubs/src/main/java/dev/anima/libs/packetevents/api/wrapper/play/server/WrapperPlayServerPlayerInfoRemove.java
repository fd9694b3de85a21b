// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.List;
import java.util.UUID;

public record WrapperPlayServerPlayerInfoRemove(List<UUID> profileIds)
    implements PacketWrapper<WrapperPlayServerPlayerInfoRemove> {
}
