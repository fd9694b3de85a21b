// packetevents stand-in: a sent packet is recorded on the stand-in player.
package dev.anima.libs.packetevents.api.manager.player;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import org.bukkit.entity.Player;

public final class PlayerManager {
    public void sendPacket(Object player, PacketWrapper<?> wrapper) { ((Player) player).packets().add(wrapper); }
}
