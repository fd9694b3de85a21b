package dev.anima.core.npc;

import com.google.gson.JsonObject;

import dev.anima.libs.packetevents.api.protocol.player.TextureProperty;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** Dane serwerowej definicji NPC (bez nazwy świata — sam {@link #location()} ją niesie). */
public record NpcData(
		UUID uuid,
		String name,
		Location location,
		List<TextureProperty> skins,
		JsonObject data,
		boolean look,
		Map<EquipmentSlot, ItemStack> equipment,
		List<String> hologram,
		NpcPose pose,
		boolean sprinting,
		boolean glowing,
		boolean onFire,
		String type,
		String label) {}
