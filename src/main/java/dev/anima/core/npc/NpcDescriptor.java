/*
 * Holds one NPC's live state, built from NpcData, and is the Npc the rest of the plugin changes.
 * Reads for one player go through seenBy, which prefers that player's Appearance overrides to the
 * NPC's own values. Changes reach players through the registry's NpcViewer, by hide and show,
 * metadata, equipment or teleport packets as each change needs, and persist through the registry's
 * repository. Traits are kept in insertion order, each with a JSON object under data().traits that
 * it reads on load and writes on every save.
 */
package dev.anima.core.npc;

import com.google.gson.JsonObject;

import dev.anima.api.event.NpcMoveEvent;
import dev.anima.api.npc.Npc;
import dev.anima.api.npc.Pose;
import dev.anima.api.npc.ViewerAppearance;
import dev.anima.api.skin.Skin;
import dev.anima.api.trait.Trait;
import dev.anima.core.npcnet.NpcViewer;
import dev.anima.core.skin.NpcSkins;
import dev.anima.core.trait.JsonTraitData;
import dev.anima.libs.packetevents.api.protocol.player.TextureProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A live NPC. Every setter brings the viewers up to date and saves. */
public final class NpcDescriptor implements Npc {

	/** Far above the ids the server hands out, so the packets never address a real entity. */
	private static final AtomicInteger nextEntityId = new AtomicInteger(1_000_000);

	private final NpcRegistry registry;
	private final UUID id;
	private final JsonObject data;
	// The NPC body, then its text display and its item display.
	private final int entityId = nextEntityId.getAndAdd(3);
	/**
	 * UUIDs of players the NPC is shown to; eachViewer and reshow turn them into online players
	 * and skip the rest.
	 */
	private final Set<UUID> viewers = ConcurrentHashMap.newKeySet();
	/**
	 * Players excluded through hideFrom; isVisibleTo checks this before the registry's visibility
	 * rule.
	 */
	private final Set<UUID> hidden = new HashSet<>();
	/**
	 * Per-player overrides, made on demand by forViewer and kept in memory only; nothing here
	 * saves them.
	 */
	private final Map<UUID, Appearance> appearances = new HashMap<>();
	private final Map<String, Trait> traits = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private String name;
	private String label;
	private String type;
	private Location location;
	private List<TextureProperty> skins;
	private List<String> hologram;
	private NpcPose pose;
	private boolean look;
	private boolean sprinting;
	private boolean glowing;
	private boolean onFire;
	private boolean spawned;
	private ItemStack displayItem;

	public NpcDescriptor(final NpcData data, final NpcRegistry registry) {
		this.registry = registry;
		this.id = data.uuid();
		this.data = data.data();
		this.name = data.name();
		this.label = data.label();
		this.type = data.type();
		// The location is cloned and the lists copied, so later changes to the NpcData values do
		// not reach this NPC.
		this.location = data.location().clone();
		this.skins = List.copyOf(data.skins());
		this.hologram = List.copyOf(data.hologram());
		this.pose = data.pose();
		this.look = data.look();
		this.sprinting = data.sprinting();
		this.glowing = data.glowing();
		this.onFire = data.onFire();
		this.equipment.putAll(data.equipment());
	}

	/**
	 * A null skin gives an empty list, the same value clearSkin sets; a skin gives one texture
	 * property built from its value and signature.
	 */
	static List<TextureProperty> skinList(final Skin skin) {
		return skin == null ? List.of() : List.of(NpcSkins.create(skin.value(), skin.signature()));
	}

	@Override
	public UUID id() {
		return id;
	}

	@Override
	public String name() {
		return name;
	}

	public String label() {
		return label;
	}

	@Override
	public Location location() {
		// A clone, so changing the returned Location never moves the NPC; only relocate and moveTo
		// do.
		return location.clone();
	}

	public boolean look() {
		return look;
	}

	public boolean looksAtPlayers() {
		return look();
	}

	public List<TextureProperty> skins() {
		return skins;
	}

	@Override
	public JsonObject data() {
		return data;
	}

	public Map<EquipmentSlot, ItemStack> equipment() {
		return equipment;
	}

	public ItemStack getEquipment(final EquipmentSlot slot) {
		return equipment.get(slot);
	}

	public List<String> hologram() {
		return hologram;
	}

	public String type() {
		return type;
	}

	public String entityType() {
		return type();
	}

	public boolean isPlayer() {
		// Compares the exact lowercase text, so any other type string, null included, counts as
		// not a player.
		return "player".equals(type);
	}

	public boolean isPlayerType() {
		return isPlayer();
	}

	public NpcPose pose() {
		return pose;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public boolean isGlowing() {
		return glowing;
	}

	public boolean isOnFire() {
		return onFire;
	}

	public int entityId() {
		return entityId;
	}

	public int hologramEntityId() {
		return entityId + 1;
	}

	public int itemDisplayEntityId() {
		return entityId + 2;
	}

	public Set<UUID> viewers() {
		return viewers;
	}

	public ItemStack displayItem() {
		return displayItem;
	}

	public boolean isSpawned() {
		return spawned;
	}

	public String displayName(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.name, name);
	}

	public List<TextureProperty> textureProperties(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.skins, skins);
	}

	public List<String> hologramLines(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.hologram, hologram);
	}

	public NpcPose pose(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.pose, pose);
	}

	public boolean isSprinting(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.sprinting, sprinting);
	}

	public boolean isGlowing(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.glowing, glowing);
	}

	public boolean isOnFire(final UUID viewer) {
		return seenBy(viewer, appearance -> appearance.onFire, onFire);
	}

	/**
	 * An override wins only when the viewer has an Appearance and that field is set: after
	 * forViewer(p).glowing(true) on a non-glowing NPC, isGlowing(p) is true and false for everyone
	 * else.
	 */
	private <T> T seenBy(final UUID viewer, final Function<Appearance, T> override, final T own) {
		final Appearance appearance = appearances.get(viewer);
		final T value = appearance == null ? null : override.apply(appearance);
		return value == null ? own : value;
	}

	public void setName(final String name) {
		// As with type and skin, the change goes through reshow, so every current viewer gets a
		// hide and a fresh show.
		reshow(() -> this.name = name);
		save();
	}

	public void setLabel(final String label) {
		// The label sends no packets here, only the saved state changes.
		this.label = label;
		save();
	}

	public void setType(final String type) {
		reshow(() -> this.type = type);
		save();
	}

	public void setSkins(final List<TextureProperty> skins) {
		reshow(() -> this.skins = List.copyOf(skins));
		save();
	}

	public void setLook(final boolean look) {
		this.look = look;
		save();
	}

	public void setHologram(final List<String> lines) {
		hologram = List.copyOf(lines);
		eachViewer(viewer()::sendSkinLayers);
		save();
	}

	public void setPose(final NpcPose pose) {
		this.pose = pose;
		metadataChanged();
	}

	public void setSprinting(final boolean sprinting) {
		this.sprinting = sprinting;
		metadataChanged();
	}

	public void setGlowing(final boolean glowing) {
		this.glowing = glowing;
		metadataChanged();
	}

	public void setOnFire(final boolean onFire) {
		this.onFire = onFire;
		metadataChanged();
	}

	private void metadataChanged() {
		// Pose, sprinting, glowing and fire share this path: one metadata packet per viewer, then
		// a save.
		eachViewer(viewer()::sendMetadata);
		save();
	}

	public void setEquipment(final EquipmentSlot slot, final ItemStack item) {
		// A null or air item empties the slot; a set item is stored as a clone, so later changes
		// to the caller's stack do not show. Emptying a slot that is already empty sends nothing
		// but still saves.
		if (item != null && !item.getType().isAir()) {
			equipment.put(slot, item.clone());
			eachViewer(viewer()::sendEquipment);
		} else if (equipment.containsKey(slot)) {
			// sendEquipment sends only the slots that hold an item, so an emptied slot needs a
			// fresh spawn.
			reshow(() -> equipment.remove(slot));
		}
		save();
	}

	/** Changes the stored location only, without packets or saving: navigation sends its own. */
	public void relocate(final Location location) {
		this.location = location.clone();
	}

	@Override
	public void spawn() {
		spawned = true;
		// Each online player is handed to registry.track, the same call hideFrom and showTo use
		// after changing hidden.
		for (final Player player : Bukkit.getOnlinePlayers()) {
			registry.track(this, player);
		}
	}

	@Override
	public void despawn() {
		// Only hides from current viewers and clears the flag; nothing is saved, and
		// NpcNavigator.tick ends any walk of a despawned NPC.
		spawned = false;
		eachViewer(viewer()::hide);
	}

	@Override
	public void moveTo(final Location target) {
		// from is the old Location object itself; location is replaced by a clone rather than
		// changed, so the event's from and to stay distinct.
		final Location from = location;
		location = target.clone();
		Bukkit.getPluginManager().callEvent(new NpcMoveEvent(this, from, target));
		eachViewer((npc, player) -> viewer().teleport(npc, player, location));
		save();
	}

	@Override
	public void applySkin(final Skin skin) {
		setSkins(skinList(skin));
	}

	@Override
	public void clearSkin() {
		setSkins(List.of());
	}

	@Override
	public void attach(final Trait trait) {
		final String traitId = registry.traits().idOf(trait);
		// A trait of no registered kind is kept under its class name; it is not re-created on load.
		attach(traitId == null ? trait.getClass().getName() : traitId, trait);
	}

	@Override
	public void attachTrait(final String traitId) {
		// An id already attached is left as is, not replaced; an id the registry cannot create
		// throws IllegalArgumentException.
		if (traits.containsKey(traitId)) {
			return;
		}
		final Trait trait = registry.traits().create(traitId);
		if (trait == null) {
			throw new IllegalArgumentException("Unknown trait: " + traitId);
		}
		attach(traitId, trait);
	}

	private void attach(final String traitId, final Trait trait) {
		// Order: the displaced trait is detached first, the JSON entry is made sure to exist, then
		// the new trait attaches and save calls onSave on every trait, the new one included.
		final Trait replaced = traits.put(traitId, trait);
		if (replaced != null) {
			replaced.onDetach(this);
		}
		// The entry in data().traits is what brings the trait back after a restart.
		traitData(traitId);
		trait.onAttach(this);
		save();
	}

	@Override
	public void detachTrait(final String traitId) {
		final Trait trait = traits.remove(traitId);
		if (trait == null) {
			return;
		}
		trait.onDetach(this);
		// Removing the JSON entry keeps the trait from coming back on the next load.
		if (data.get("traits") instanceof JsonObject all) {
			all.remove(traitId);
		}
		save();
	}

	@Override
	public boolean hasTrait(final String traitId) {
		return traits.containsKey(traitId);
	}

	@Override
	public Set<String> traitIds() {
		return Collections.unmodifiableSet(traits.keySet());
	}

	private JsonObject traitData(final String traitId) {
		// A non-object value at either level is replaced by an empty object, so callers always get
		// a writable entry.
		if (!(data.get("traits") instanceof JsonObject)) {
			data.add("traits", new JsonObject());
		}
		final JsonObject all = data.getAsJsonObject("traits");
		if (!(all.get(traitId) instanceof JsonObject)) {
			all.add(traitId, new JsonObject());
		}
		return all.getAsJsonObject(traitId);
	}

	void loadTraits() {
		if (!(data.get("traits") instanceof JsonObject all)) {
			return;
		}
		// Unlike attach, traits go straight in without a save or onDetach, and each reads its
		// stored data before onAttach.
		for (final String traitId : all.keySet()) {
			final Trait trait = registry.traits().create(traitId);
			// A trait whose addon is missing keeps its data for when the addon returns.
			if (trait == null || !(all.get(traitId) instanceof JsonObject stored)) {
				continue;
			}
			trait.onLoad(new JsonTraitData(stored));
			traits.put(traitId, trait);
			trait.onAttach(this);
		}
	}

	void tickTraits() {
		// A copy, since a trait may detach itself or another while ticking.
		for (final Trait trait : List.copyOf(traits.values())) {
			trait.onTick();
		}
	}

	void dispose() {
		// Detaches every trait but leaves their JSON entries and does not save, so a later load of
		// the same data brings them back.
		despawn();
		traits.values().forEach(trait -> trait.onDetach(this));
		traits.clear();
	}

	@Override
	public void save() {
		// Each trait writes into its own entry first, created if missing, so the repository gets
		// the current trait state.
		traits.forEach((traitId, trait) -> trait.onSave(new JsonTraitData(traitData(traitId))));
		registry.repository().save(this);
	}

	@Override
	public boolean isVisibleTo(final Player player) {
		return !hidden.contains(player.getUniqueId()) && registry.visibility().test(player, this);
	}

	@Override
	public void hideFrom(final Player player) {
		// The hidden set is kept in memory only; save is not called.
		hidden.add(player.getUniqueId());
		registry.track(this, player);
	}

	@Override
	public void showTo(final Player player) {
		hidden.remove(player.getUniqueId());
		registry.track(this, player);
	}

	/** The item floats above the hologram text; null removes it. Not stored. */
	@Override
	public void setHologramItem(final ItemStack item) {
		// Air counts as no item, and a set item is stored as a clone.
		displayItem = item == null || item.getType().isAir() ? null : item.clone();
		// destroy() removes the item display and spawns it again only when there is an item.
		eachViewer(viewer()::destroy);
	}

	@Override
	public void setHologramLines(final List<String> lines) {
		setHologram(lines);
	}

	@Override
	public void setMainHandItem(final ItemStack item) {
		setEquipment(EquipmentSlot.MAIN_HAND, item);
	}

	@Override
	public void setLookEnabled(final boolean enabled) {
		setLook(enabled);
	}

	@Override
	public void swingArm() {
		eachViewer(viewer()::swingArm);
	}

	@Override
	public ViewerAppearance forViewer(final Player player) {
		// Repeated calls return the same Appearance; player is reset each time so send targets the
		// latest Player object.
		final Appearance appearance = appearances.computeIfAbsent(player.getUniqueId(), key -> new Appearance());
		appearance.player = player;
		return appearance;
	}

	private NpcViewer viewer() {
		return registry.viewer();
	}

	private List<Player> viewingPlayers() {
		final List<Player> players = new ArrayList<>();
		for (final UUID uuid : viewers) {
			final Player player = Bukkit.getPlayer(uuid);
			if (player != null) {
				players.add(player);
			}
		}
		return players;
	}

	private void eachViewer(final BiConsumer<Npc, Player> send) {
		viewingPlayers().forEach(player -> send.accept(this, player));
	}

	/**
	 * For changes to the profile or the entity (name, type, skin): hidden before the change, since
	 * hide() cleans up by the type the viewer was shown, and shown again after it.
	 */
	private void reshow(final Runnable change) {
		final List<Player> players = viewingPlayers();
		players.forEach(player -> viewer().hide(this, player));
		change.run();
		players.forEach(player -> viewer().show(this, player));
	}

	/**
	 * Used for one viewer's name or skin override, where reshow would redo the NPC for every
	 * viewer.
	 */
	private void respawn(final Npc npc, final Player player) {
		viewer().hide(npc, player);
		viewer().show(npc, player);
	}

	/** One viewer's overrides; a null field means the NPC's own value. */
	private final class Appearance implements ViewerAppearance {

		private Player player;
		private String name;
		private List<TextureProperty> skins;
		private List<String> hologram;
		private NpcPose pose;
		private Boolean sprinting;
		private Boolean glowing;
		private Boolean onFire;

		@Override
		public ViewerAppearance skin(final Skin skin) {
			skins = skinList(skin);
			return send(NpcDescriptor.this::respawn);
		}

		@Override
		public ViewerAppearance hologram(final List<String> lines) {
			hologram = List.copyOf(lines);
			return send(viewer()::sendSkinLayers);
		}

		@Override
		public ViewerAppearance pose(final Pose pose) {
			// Maps by constant name; a Pose with no NpcPose of the same name throws
			// IllegalArgumentException.
			this.pose = NpcPose.valueOf(pose.name());
			return send(viewer()::sendMetadata);
		}

		@Override
		public ViewerAppearance sprinting(final boolean sprinting) {
			this.sprinting = sprinting;
			return send(viewer()::sendMetadata);
		}

		@Override
		public ViewerAppearance glowing(final boolean glowing) {
			this.glowing = glowing;
			return send(viewer()::sendMetadata);
		}

		@Override
		public ViewerAppearance onFire(final boolean onFire) {
			this.onFire = onFire;
			return send(viewer()::sendMetadata);
		}

		@Override
		public ViewerAppearance name(final String name) {
			this.name = name;
			return send(NpcDescriptor.this::respawn);
		}

		@Override
		public void reset() {
			// Removed first so the fresh show reads the NPC's own values; this Appearance keeps
			// its fields but is no longer consulted.
			appearances.remove(player.getUniqueId());
			send(NpcDescriptor.this::respawn);
		}

		private ViewerAppearance send(final BiConsumer<Npc, Player> update) {
			// Overrides for a player not viewing now are only stored; the per-viewer getters
			// return them from then on.
			if (viewers.contains(player.getUniqueId())) {
				update.accept(NpcDescriptor.this, player);
			}
			return this;
		}
	}
}
