/*
 * Converts an NpcDescriptor into pretty-printed JSON and turns stored JSON back into an NpcData
 * record. serialize leaves out fields that hold their default (empty label, no skin, standing
 * pose, false flags, a player NPC's type), and deserialize puts the same defaults back when a key
 * is absent, so the two methods must agree on key names and defaults. Equipment is stored as
 * Base64 of each ItemStack's bytes, keyed by the slot's serialized name. deserialize needs the
 * NPC's world to be loaded in Bukkit, and returns null when it is not.
 */
package dev.anima.core.npc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.anima.core.skin.NpcSkins;
import dev.anima.libs.packetevents.api.protocol.player.TextureProperty;

import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * Zamienia definicję serwerowego NPC-a na JSON i z powrotem.
 */
public final class NpcSerializer {

	/**
	 * One static Gson instance is shared by all serializers; pretty printing writes the JSON over
	 * several indented lines.
	 */
	private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	private final Logger logger;

	public NpcSerializer(final Logger logger) {
		this.logger = logger;
	}

	public String serialize(final NpcDescriptor npc) {
		final Location location = npc.location();
		final JsonObject json = new JsonObject();
		json.addProperty("id", npc.id().toString());
		json.addProperty("name", npc.name());
		// A missing label reads back as "", so an empty label is simply left out.
		if (!npc.label().isEmpty()) {
			json.addProperty("label", npc.label());
		}
		// The location must have a world, or getName() throws; NpcRepository.save returns early
		// for NPCs without one.
		json.addProperty("world", location.getWorld().getName());
		json.addProperty("x", location.getX());
		json.addProperty("y", location.getY());
		json.addProperty("z", location.getZ());
		json.addProperty("yaw", location.getYaw());
		json.addProperty("pitch", location.getPitch());
		json.addProperty("look", npc.look());
		// Only the first skin is stored, and parseSkins rebuilds at most one, so any further
		// entries are gone after a reload.
		if (!npc.skins().isEmpty()) {
			final TextureProperty skin = npc.skins().get(0);
			final JsonObject skinJson = new JsonObject();
			skinJson.addProperty("value", skin.getValue());
			skinJson.addProperty("signature", skin.getSignature());
			json.add("skin", skinJson);
		}
		if (!npc.data().isEmpty()) {
			json.add("data", npc.data());
		}
		if (!npc.equipment().isEmpty()) {
			final JsonObject equipment = new JsonObject();
			for (final var entry : npc.equipment().entrySet()) {
				// Each item is written as Base64 text of serializeAsBytes(), and parseEquipment
				// decodes it back with ItemStack.deserializeBytes.
				equipment.addProperty(entry.getKey().serializedName(),
						Base64.getEncoder().encodeToString(entry.getValue().serializeAsBytes()));
			}
			json.add("equipment", equipment);
		}
		if (!npc.hologram().isEmpty()) {
			final JsonArray hologram = new JsonArray();
			npc.hologram().forEach(hologram::add);
			json.add("hologram", hologram);
		}
		// The type is written only when isPlayer() is false; a missing type reads back as
		// "player".
		if (!npc.isPlayer()) {
			json.addProperty("type", npc.type());
		}
		// STANDING is the default on both sides, so it is never written.
		if (npc.pose() != NpcPose.STANDING) {
			json.addProperty("pose", npc.pose().serializedName());
		}
		// Each flag is written only when true; deserialize reads a missing flag as false.
		if (npc.isSprinting()) {
			json.addProperty("sprinting", true);
		}
		if (npc.isGlowing()) {
			json.addProperty("glowing", true);
		}
		if (npc.isOnFire()) {
			json.addProperty("onFire", true);
		}
		return gson.toJson(json);
	}

	/**
	 * Odtwarza definicję NPC-a. Zwraca {@code null}, gdy brak {@code id} lub {@code world}
	 * albo gdy świat z NPC-a nie istnieje — NPC jest wtedy pomijany.
	 */
	public NpcData deserialize(final String raw) {
		// Input that is not a JSON object throws here; NpcRepository.parse catches the
		// RuntimeException and drops that NPC.
		final JsonObject json = JsonParser.parseString(raw).getAsJsonObject();
		if (!json.has("id") || !json.has("world")) {
			return null;
		}
		final World world = Bukkit.getWorld(json.get("world").getAsString());
		if (world == null) {
			logger.warning("World not found for NPC " + json.get("id").getAsString() + ", skipped.");
			return null;
		}
		// x, y, z, yaw and pitch are required; a missing one makes json.get return null and
		// throws, which drops the whole NPC.
		final Location location = new Location(world, json.get("x").getAsDouble(),
				json.get("y").getAsDouble(), json.get("z").getAsDouble(),
				json.get("yaw").getAsFloat(), json.get("pitch").getAsFloat());
		final JsonObject data = json.has("data") && json.get("data").isJsonObject()
				? json.getAsJsonObject("data")
				: new JsonObject();
		// Unlike the other flags, look defaults to true when the key is absent.
		final boolean look = !json.has("look") || json.get("look").getAsBoolean();
		return new NpcData(
				UUID.fromString(json.get("id").getAsString()),
				json.has("name") ? json.get("name").getAsString() : "NPC",
				location,
				parseSkins(json),
				data,
				look,
				parseEquipment(json),
				parseHolograms(json),
				json.has("pose") ? NpcPose.fromSerializedName(json.get("pose").getAsString()) : NpcPose.STANDING,
				json.has("sprinting") && json.get("sprinting").getAsBoolean(),
				json.has("glowing") && json.get("glowing").getAsBoolean(),
				json.has("onFire") && json.get("onFire").getAsBoolean(),
				json.has("type") ? json.get("type").getAsString() : "player",
				json.has("label") ? json.get("label").getAsString() : "");
	}

	private List<String> parseHolograms(final JsonObject json) {
		final List<String> holograms = new ArrayList<>();
		// A hologram value that is not an array yields an empty list instead of failing.
		if (json.has("hologram") && json.get("hologram").isJsonArray()) {
			for (final JsonElement element : json.getAsJsonArray("hologram")) {
				holograms.add(element.getAsString());
			}
		}
		return holograms;
	}

	private Map<EquipmentSlot, ItemStack> parseEquipment(final JsonObject json) {
		final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
		if (json.has("equipment") && json.get("equipment").isJsonObject()) {
			final JsonObject object = json.getAsJsonObject("equipment");
			// Slots are read in enum order, and keys that match no slot are ignored.
			for (final EquipmentSlot slot : EquipmentSlot.values()) {
				if (!object.has(slot.serializedName()) || object.get(slot.serializedName()).isJsonNull()) {
					continue;
				}
				try {
					equipment.put(slot, ItemStack.deserializeBytes(
							Base64.getDecoder().decode(object.get(slot.serializedName()).getAsString())));
				} catch (final RuntimeException corrupt) {
					logger.warning("Unreadable equipment (" + slot.serializedName() + ") for an NPC, skipped.");
				}
			}
		}
		return equipment;
	}

	/**
	 * Czyta profil skina z pól {@code value} i opcjonalnego {@code signature}.
	 */
	private List<TextureProperty> parseSkins(final JsonObject json) {
		final List<TextureProperty> skins = new ArrayList<>();
		if (!json.has("skin")) {
			return skins;
		}
		// A skin without a usable value yields an empty list; a missing signature is passed on as
		// null.
		final JsonObject skin = json.getAsJsonObject("skin");
		if (skin.has("value") && !skin.get("value").isJsonNull()) {
			final String sig = skin.has("signature") && !skin.get("signature").isJsonNull()
					? skin.get("signature").getAsString()
					: null;
			skins.add(NpcSkins.create(skin.get("value").getAsString(), sig));
		}
		return skins;
	}
}
