// packetevents stand-in.
package dev.anima.libs.packetevents.api.event;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManager {
    private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();
    private boolean active;

    /**
     * Listeners run in the order they were added, with no priority sorting, unlike packetevents,
     * which orders them by listener priority.
     */
    public void registerListener(PacketListenerAbstract listener) { listeners.add(listener); }

    // Stand-in only: a client packet for the listeners.
    public void receivePacket(Object player, PacketWrapper<?> packet) {
        if (active) {
            PacketReceiveEvent event = new PacketReceiveEvent(player, packet);
            listeners.forEach(listener -> listener.onPacketReceive(event));
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // Deactivating drops every listener, so a restarted server must register its listeners
            // again.
            listeners.clear();
        }
    }
}
