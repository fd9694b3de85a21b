/*
 * Keeps every NPC in two maps, one by UUID in insertion order and one by entity id, and drives
 * them each tick. create and load both go through add before spawning, and remove undoes add after
 * firing the delete event and disposing the NPC. tick walks a copy of the NPCs. It drops viewers
 * who went offline, then shows or hides the NPC for each online player through track, turns it
 * toward players within five blocks, and ticks its traits. nearest and within compare squared
 * distances and skip other worlds.
 */
package dev.anima.core.npc;

import com.google.gson.JsonObject;

import dev.anima.api.event.NpcCreateEvent;
import dev.anima.api.event.NpcDeleteEvent;
import dev.anima.api.npc.Npc;
import dev.anima.api.npc.NpcService;
import dev.anima.api.skin.Skin;
import dev.anima.core.npcnet.NpcViewer;
import dev.anima.core.trait.TraitRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** The NPCs by id and by entity id, and the per-tick work: who sees them, where they look. */
public final class NpcRegistry implements NpcService {

	/**
	 * Compared squared in within: 48 blocks means a distanceSquared of at most 2304.
	 */
	private static final double VIEW_DISTANCE = 48;
	private static final double LOOK_DISTANCE = 5;

	private final Plugin plugin;
	private final NpcViewer viewer;
	private final NpcRepository repository;
	private final Visibility visibility;
	private final TraitRegistry traits;
	/**
	 * A plain LinkedHashMap, so all() and descriptors() list NPCs in the order they were added or
	 * loaded.
	 */
	private final Map<UUID, NpcDescriptor> npcs = new LinkedHashMap<>();
	// Read from the packet thread by NpcPacketListener.
	private final Map<Integer, NpcDescriptor> byEntityId = new ConcurrentHashMap<>();

	public NpcRegistry(final Plugin plugin, final NpcViewer viewer, final NpcRepository repository,
			final Visibility visibility, final TraitRegistry traits) {
		this.plugin = plugin;
		this.viewer = viewer;
		this.repository = repository;
		this.visibility = visibility;
		this.traits = traits;
	}

	public Plugin plugin() {
		return plugin;
	}

	public NpcViewer viewer() {
		return viewer;
	}

	public NpcRepository repository() {
		return repository;
	}

	public Visibility visibility() {
		return visibility;
	}

	public TraitRegistry traits() {
		return traits;
	}

	public NpcDescriptor byEntityId(final int entityId) {
		return byEntityId.get(entityId);
	}

	public NpcDescriptor get(final UUID id) {
		return npcs.get(id);
	}

	public List<NpcDescriptor> descriptors() {
		// A mutable copy, so tick can iterate while remove or a trait changes npcs without a
		// ConcurrentModificationException.
		return new ArrayList<>(npcs.values());
	}

	@Override
	public Collection<Npc> all() {
		return List.copyOf(npcs.values());
	}

	@Override
	public Npc byId(final UUID id) {
		return get(id);
	}

	@Override
	public Npc nearest(final Location origin, final double maxDistance) {
		NpcDescriptor nearest = null;
		// Example: maxDistance 10 starts best at 100; an NPC 6 blocks away (36) is taken and best
		// drops to 36; a later NPC also at 36 passes the <= test too, so the last of equally near
		// NPCs wins. No NPC in range, or none at all, returns null.
		double best = maxDistance * maxDistance;
		for (final NpcDescriptor npc : npcs.values()) {
			final Location location = npc.location();
			// The world check comes first because Bukkit's distanceSquared throws for locations in
			// different worlds.
			if (Objects.equals(location.getWorld(), origin.getWorld()) && location.distanceSquared(origin) <= best) {
				nearest = npc;
				best = location.distanceSquared(origin);
			}
		}
		return nearest;
	}

	@Override
	public NpcDescriptor create(final String name, final Location location, final Skin skin) {
		final NpcDescriptor npc = new NpcDescriptor(new NpcData(UUID.randomUUID(), name, location,
				NpcDescriptor.skinList(skin), new JsonObject(), true, Map.of(), List.of(), NpcPose.STANDING,
				false, false, false, "player", name), this);
		// add runs before spawn, so the entity id is already mapped when spawning sends anything.
		add(npc);
		npc.spawn();
		npc.save();
		Bukkit.getPluginManager().callEvent(new NpcCreateEvent(npc));
		return npc;
	}

	@Override
	public boolean remove(final Npc npc) {
		// The identity check rejects null, other Npc implementations and a descriptor whose id now
		// maps to a different object, so the cast below cannot fail.
		if (npc == null || npcs.get(npc.id()) != npc) {
			return false;
		}
		final NpcDescriptor descriptor = (NpcDescriptor) npc;
		// The event fires while the NPC is still in both maps.
		Bukkit.getPluginManager().callEvent(new NpcDeleteEvent(descriptor));
		descriptor.dispose();
		npcs.remove(descriptor.id());
		byEntityId.remove(descriptor.entityId());
		repository.delete(descriptor.id());
		return true;
	}

	private void add(final NpcDescriptor npc) {
		npcs.put(npc.id(), npc);
		byEntityId.put(npc.entityId(), npc);
	}

	public void load() {
		for (final NpcData data : repository.loadAll()) {
			final NpcDescriptor npc = new NpcDescriptor(data, this);
			add(npc);
			// Loaded NPCs get their traits from their data before spawning; create starts an NPC
			// with none.
			npc.loadTraits();
			npc.spawn();
		}
	}

	public void tick() {
		for (final NpcDescriptor npc : descriptors()) {
			if (!npc.isSpawned()) {
				continue;
			}
			// The loop below visits only online players, so track would never hide an NPC from
			// someone who left; their UUIDs are dropped here.
			npc.viewers().removeIf(uuid -> Bukkit.getPlayer(uuid) == null);
			for (final Player player : Bukkit.getOnlinePlayers()) {
				track(npc, player);
				// Only an NPC already shown to this player turns, and only within 5 blocks (25
				// squared).
				if (npc.look() && npc.viewers().contains(player.getUniqueId()) && within(npc, player, LOOK_DISTANCE)) {
					lookAt(npc, player);
				}
			}
			npc.tickTraits();
		}
	}

	void track(final NpcDescriptor npc, final Player player) {
		final boolean shown = npc.viewers().contains(player.getUniqueId());
		// track acts only on a change: an NPC shown and still visible, or hidden and still not
		// visible, sends nothing.
		final boolean visible = npc.isSpawned() && within(npc, player, VIEW_DISTANCE) && npc.isVisibleTo(player);
		if (visible && !shown) {
			viewer.show(npc, player);
		} else if (!visible && shown) {
			viewer.hide(npc, player);
		}
	}

	private static boolean within(final NpcDescriptor npc, final Player player, final double distance) {
		final Location location = npc.location();
		final Location at = player.getLocation();
		return Objects.equals(location.getWorld(), at.getWorld()) && location.distanceSquared(at) <= distance * distance;
	}

	private void lookAt(final NpcDescriptor npc, final Player player) {
		// Both eyes sit 1.62 above the feet.
		final Location from = npc.location();
		final Location to = player.getLocation();
		final double dx = to.getX() - from.getX();
		final double dy = to.getY() - from.getY();
		final double dz = to.getZ() - from.getZ();
		// Example: a player 1 block toward +x gives dx 1, dz 0, and atan2(-1, 0) is -90 degrees.
		final float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		// A player 1 above at horizontal distance 1 gives atan2(1, 1) = 45, so pitch -45; negative
		// pitch looks up.
		final float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		viewer.rotate(npc, player, yaw, pitch);
	}

	public void shutdown() {
		// Each NPC is saved before it despawns; the maps are not cleared.
		for (final NpcDescriptor npc : npcs.values()) {
			npc.save();
			npc.despawn();
		}
	}
}
