package dev.anima.core.npc;

import java.util.List;

/** The entity types offered in the type screen, with their heights in blocks. */
public final class NpcTypes {

	public record NpcType(String id, String displayName, double height) {}

	public static final List<NpcType> types = List.of(
			new NpcType("player", "Player", 1.8),
			new NpcType("zombie", "Zombie", 1.95),
			new NpcType("skeleton", "Skeleton", 1.99),
			new NpcType("creeper", "Creeper", 1.7),
			new NpcType("villager", "Villager", 1.95),
			new NpcType("cow", "Cow", 1.4),
			new NpcType("pig", "Pig", 0.9),
			new NpcType("sheep", "Sheep", 1.3),
			new NpcType("iron_golem", "Iron golem", 2.7),
			new NpcType("snow_golem", "Snow golem", 1.9),
			new NpcType("wither", "Wither", 3.5),
			new NpcType("armor_stand", "Armor stand", 1.975));

	private NpcTypes() {}

	/** A type typed in by hand and not listed here gets a player's height. */
	public static double height(final String id) {
		for (final NpcType type : types) {
			if (type.id().equals(id)) {
				return type.height();
			}
		}
		return types.get(0).height();
	}
}
