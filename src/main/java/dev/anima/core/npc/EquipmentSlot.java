/*
 * Lists the six equipment slots an NPC can hold, each with the menu icon and label shown on the
 * equipment screen, a lowercase key, and the matching packetevents slot used when equipment is
 * sent to players.
 */
package dev.anima.core.npc;

import org.bukkit.Material;

/** NPC equipment slots, in the order of the equipment screen's item slots. */
public enum EquipmentSlot {
	HEAD(Material.IRON_HELMET, "Helmet", "head", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.HELMET),
	CHEST(Material.IRON_CHESTPLATE, "Chestplate", "chest", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.CHEST_PLATE),
	LEGS(Material.IRON_LEGGINGS, "Leggings", "legs", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.LEGGINGS),
	FEET(Material.IRON_BOOTS, "Boots", "feet", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.BOOTS),
	MAIN_HAND(Material.IRON_SWORD, "Main hand", "mainhand", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.MAIN_HAND),
	OFF_HAND(Material.SHIELD, "Off hand", "offhand", dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot.OFF_HAND);

	private final Material icon;
	private final String label;
	/**
	 * Differs from the constant name (MAIN_HAND has mainhand), so valueOf cannot turn this key
	 * back into a slot.
	 */
	private final String serializedName;
	/**
	 * Written in full because the packetevents type has the same simple name as this enum.
	 */
	private final dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot packetSlot;

	EquipmentSlot(final Material icon, final String label, final String serializedName,
			final dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot packetSlot) {
		this.icon = icon;
		this.label = label;
		this.serializedName = serializedName;
		this.packetSlot = packetSlot;
	}

	public Material icon() {
		return icon;
	}

	public String label() {
		return label;
	}

	public String serializedName() {
		return serializedName;
	}

	public dev.anima.libs.packetevents.api.protocol.player.EquipmentSlot toPacketSlot() {
		return packetSlot;
	}
}
