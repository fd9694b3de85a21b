// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

public enum GameMode {
    /**
     * Only SURVIVAL here; packetevents also has CREATIVE, ADVENTURE and SPECTATOR.
     */
    SURVIVAL
}
