// Stand-in for packetevents' EventManager: keeps the listeners and hands them client packets.
package dev.anima.libs.packetevents.api.event;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManager {

    private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();
    private boolean active;

    public void registerListener(PacketListenerAbstract listener) {
        listeners.add(listener);
    }

    /** A client packet from a console line or a test; dropped unless init() ran and terminate() did not. */
    public void receivePacket(Object player, PacketWrapper<?> packet) {
        if (!active) {
            return;
        }
        PacketReceiveEvent event = new PacketReceiveEvent(player, packet);
        for (PacketListenerAbstract listener : listeners) {
            listener.onPacketReceive(event);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            listeners.clear();
        }
    }
}
