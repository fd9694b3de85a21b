// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.protocol.player.Equipment;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.List;

public record WrapperPlayServerEntityEquipment(int entityId, List<Equipment> equipment)
    implements PacketWrapper<WrapperPlayServerEntityEquipment> {
}
