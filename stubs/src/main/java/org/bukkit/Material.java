// Paper stand-in: the blocks and items the plug-in uses.
package org.bukkit;

import java.util.*;

public enum Material {
    // Solid blocks first.
    STONE, DIRT, GRASS_BLOCK, OAK_PLANKS, GLASS, IRON_BLOCK, CARVED_PUMPKIN, NOTE_BLOCK, CHEST, COMMAND_BLOCK,
    REPEATING_COMMAND_BLOCK, BEDROCK,
    AIR, CAVE_AIR, VOID_AIR, TORCH, OAK_SIGN, LEVER, STONE_BUTTON, REPEATER, CAMPFIRE, BELL, GRAY_STAINED_GLASS_PANE,
    PLAYER_HEAD, SKELETON_SKULL, WITHER_SKELETON_SKULL, ARMOR_STAND, ARROW, BARRIER, EGG, EMERALD, ENDER_EYE,
    EXPERIENCE_BOTTLE, FEATHER, FLINT_AND_STEEL, GLOWSTONE_DUST, GOLDEN_APPLE, IRON_HELMET, IRON_CHESTPLATE,
    IRON_LEGGINGS, IRON_BOOTS, IRON_SWORD, SHIELD, LIME_DYE, NAME_TAG, NETHER_STAR, PAPER, SPYGLASS, WRITABLE_BOOK,
    STICK, ZOMBIE_SPAWN_EGG, SKELETON_SPAWN_EGG, CREEPER_SPAWN_EGG, VILLAGER_SPAWN_EGG, COW_SPAWN_EGG, PIG_SPAWN_EGG,
    SHEEP_SPAWN_EGG;

    public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }
    /**
     * Solid means declared no later than BEDROCK, so every later constant counts as not solid;
     * Paper keeps a per-material answer.
     */
    public boolean isSolid() { return compareTo(BEDROCK) <= 0; }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
