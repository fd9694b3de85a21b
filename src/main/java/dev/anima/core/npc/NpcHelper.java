package dev.anima.core.npc;

import dev.anima.libs.packetevents.api.protocol.entity.type.EntityType;
import dev.anima.libs.packetevents.api.protocol.entity.type.EntityTypes;

import java.util.Locale;

public final class NpcHelper {

	private static final double HOLOGRAM_GAP = 0.2;

	private NpcHelper() {}

	/** Null when packetevents knows no entity of that name. */
	public static EntityType toEntityType(final String type) {
		return EntityTypes.getByName("minecraft:" + type.toLowerCase(Locale.ROOT));
	}

	/** Height of the hologram text above the NPC's feet: 2.0 for a player. */
	public static double hologramHeight(final String type) {
		return NpcTypes.height(type) + HOLOGRAM_GAP;
	}
}
