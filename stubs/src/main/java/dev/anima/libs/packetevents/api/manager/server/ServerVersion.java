// packetevents stand-in: versions in release order.
package dev.anima.libs.packetevents.api.manager.server;

public enum ServerVersion {
    V_1_21_9, V_1_21_10;

    public boolean isNewerThanOrEquals(ServerVersion other) { return compareTo(other) >= 0; }
}
