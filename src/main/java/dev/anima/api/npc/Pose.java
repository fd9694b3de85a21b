/*
 * Body poses that ViewerAppearance.pose can show to a viewer.
 */
package dev.anima.api.npc;

public enum Pose {
    STANDING,
    SNEAKING,
    SLEEPING,
    SWIMMING
}
