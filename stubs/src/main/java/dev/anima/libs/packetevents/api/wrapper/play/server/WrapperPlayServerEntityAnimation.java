// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

public record WrapperPlayServerEntityAnimation(int entityId, EntityAnimationType type)
    implements PacketWrapper<WrapperPlayServerEntityAnimation> {

    /**
     * Only the main-arm swing; packetevents also has SWING_OFF_HAND.
     */
    public enum EntityAnimationType { SWING_MAIN_ARM }
}
