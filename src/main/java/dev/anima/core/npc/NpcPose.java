package dev.anima.core.npc;

import dev.anima.libs.packetevents.api.protocol.entity.pose.EntityPose;

import java.util.Locale;

/** Body pose of an NPC; the constants carry the names of {@link dev.anima.api.npc.Pose}. */
public enum NpcPose {
	STANDING("Standing", 0, EntityPose.STANDING),
	SNEAKING("Sneaking", 0x02, EntityPose.CROUCHING),
	SLEEPING("Sleeping", 0, EntityPose.SLEEPING),
	SWIMMING("Swimming", 0x10, EntityPose.SWIMMING);

	private final String label;
	private final int flags;
	private final EntityPose entityPose;

	NpcPose(final String label, final int flags, final EntityPose entityPose) {
		this.label = label;
		this.flags = flags;
		this.entityPose = entityPose;
	}

	public String label() {
		return label;
	}

	public String serializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** Bits of the shared entity flags byte that the pose needs. */
	public int flags() {
		return flags;
	}

	public EntityPose entityPose() {
		return entityPose;
	}

	public static NpcPose fromSerializedName(final String name) {
		for (final NpcPose pose : values()) {
			if (pose.serializedName().equalsIgnoreCase(name)) {
				return pose;
			}
		}
		return STANDING;
	}
}
