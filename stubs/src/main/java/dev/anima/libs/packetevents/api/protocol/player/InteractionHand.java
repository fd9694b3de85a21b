// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
