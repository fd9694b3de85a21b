// packetevents stand-in.
package dev.anima.libs.packetevents.impl.factory.spigot;

import dev.anima.libs.packetevents.api.PacketEventsAPI;
import org.bukkit.plugin.Plugin;

public final class SpigotPacketEventsBuilder {
    /**
     * The plugin is ignored here; packetevents binds the API to it.
     */
    public static PacketEventsAPI build(Plugin plugin) { return new PacketEventsAPI(); }
}
