// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

import dev.anima.libs.packetevents.api.protocol.item.ItemStack;

public record Equipment(EquipmentSlot slot, ItemStack item) {
}
