// packetevents stand-in.
package dev.anima.libs.packetevents.api.event;

/**
 * Only onPacketReceive exists here; packetevents' listener also has onPacketSend.
 */
public abstract class PacketListenerAbstract {
    public void onPacketReceive(PacketReceiveEvent event) {}
}
