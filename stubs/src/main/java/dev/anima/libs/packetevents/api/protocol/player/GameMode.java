// Stand-in for packetevents' GameMode.
package dev.anima.libs.packetevents.api.protocol.player;

public enum GameMode {
    SURVIVAL
}
