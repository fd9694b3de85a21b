// packetevents stand-in: the server runs the newest version.
package dev.anima.libs.packetevents.api.manager.server;

public final class ServerManager {
    public ServerVersion getVersion() { return ServerVersion.V_1_21_10; }
}
