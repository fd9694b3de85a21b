// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.entity.pose;

public enum EntityPose {
    /**
     * Only four poses here; packetevents also has FALL_FLYING, SPIN_ATTACK and more.
     */
    STANDING, CROUCHING, SLEEPING, SWIMMING
}
