package dev.anima.api.trait;

import dev.anima.api.npc.Npc;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Describes a trait type by id, display name and icon and creates instances; hasEditor() defaults
 * to false.
 */
public interface TraitDefinition {

    String id();

    String displayName();

    Material icon();

    Trait create();

    default boolean hasEditor() {
        return false;
    }

    default void openEditor(Player player, Npc npc) {}
}
