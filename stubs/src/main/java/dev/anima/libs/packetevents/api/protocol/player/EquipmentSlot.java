// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

public enum EquipmentSlot {
    MAIN_HAND, OFF_HAND, BOOTS, LEGGINGS, CHEST_PLATE, HELMET
}
