// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.Arrays;
import java.util.List;

public record WrapperPlayServerDestroyEntities(List<Integer> entityIds)
    implements PacketWrapper<WrapperPlayServerDestroyEntities> {

    public WrapperPlayServerDestroyEntities(int... entityIds) {
        this(Arrays.stream(entityIds).boxed().toList());
    }
}
