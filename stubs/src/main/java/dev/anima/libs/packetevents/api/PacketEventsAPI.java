// packetevents stand-in: listeners get packets only between init() and terminate().
package dev.anima.libs.packetevents.api;

import dev.anima.libs.packetevents.api.event.EventManager;
import dev.anima.libs.packetevents.api.manager.player.PlayerManager;
import dev.anima.libs.packetevents.api.manager.server.ServerManager;

public final class PacketEventsAPI {
    private final EventManager eventManager = new EventManager();
    private final PlayerManager playerManager = new PlayerManager();
    private final ServerManager serverManager = new ServerManager();

    /**
     * Empty in this stub; in packetevents, load() prepares the library before init().
     */
    public void load() {}
    public void init() { eventManager.setActive(true); }
    public void terminate() { eventManager.setActive(false); }
    public EventManager getEventManager() { return eventManager; }
    public PlayerManager getPlayerManager() { return playerManager; }
    public ServerManager getServerManager() { return serverManager; }
}
