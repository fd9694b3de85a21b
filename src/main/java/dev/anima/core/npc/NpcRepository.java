package dev.anima.core.npc;

import dev.anima.core.storage.StorageHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trwałość NPC-ów: cienki most między backendem ({@link StorageHolder}) a
 * {@link NpcSerializer}. NPC-e, których nie da się odczytać, są pomijane.
 */
public final class NpcRepository {

	private final StorageHolder storage;
	private final NpcSerializer serializer;

	public NpcRepository(final StorageHolder storage, final NpcSerializer serializer) {
		this.storage = storage;
		this.serializer = serializer;
	}

	public void save(final NpcDescriptor npc) {
		// Without a world, serialize would throw on getWorld().getName(), so the NPC is not saved
		// at all.
		if (npc.location().getWorld() == null) {
			return;
		}
		storage.provider().saveNpc(npc.id(), serializer.serialize(npc));
	}

	public void delete(final UUID uuid) {
		storage.provider().deleteNpc(uuid);
	}

	public List<NpcData> loadAll() {
		final List<NpcData> npcs = new ArrayList<>();
		for (final var entry : storage.provider().loadNpcs().entrySet()) {
			final NpcData data = parse(entry.getValue());
			if (data != null) {
				npcs.add(data);
			}
		}
		return npcs;
	}

	/**
	 * Any runtime failure while parsing is logged and becomes null, and loadAll drops that NPC.
	 */
	private NpcData parse(final String raw) {
		try {
			return serializer.deserialize(raw);
		} catch (final RuntimeException ex) {
			Logger.getLogger(NpcRepository.class.getName()).log(Level.WARNING, "Unreadable NPC skipped", ex);
			return null;
		}
	}
}
