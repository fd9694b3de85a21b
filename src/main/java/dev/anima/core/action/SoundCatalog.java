/*
 * A fixed, unmodifiable list of eight sound keys, each with an icon and a title, that the sound
 * picker offers.
 */
package dev.anima.core.action;

import java.util.List;

import org.bukkit.Material;

/** The sounds offered by the sound picker; any other key can be typed in chat. */
public final class SoundCatalog {

    public record SoundEntry(String key, Material icon, String title) {}

    /**
     * List.of keeps the entries in the order written here, and callers cannot change the list.
     */
    public static final List<SoundEntry> entries = List.of(
            new SoundEntry("entity.experience_orb.pickup", Material.EXPERIENCE_BOTTLE, "Experience orb"),
            new SoundEntry("entity.player.levelup", Material.GOLDEN_APPLE, "Level up"),
            new SoundEntry("block.note_block.pling", Material.NOTE_BLOCK, "Note block pling"),
            new SoundEntry("entity.villager.yes", Material.EMERALD, "Villager yes"),
            new SoundEntry("entity.villager.no", Material.BARRIER, "Villager no"),
            new SoundEntry("block.chest.open", Material.CHEST, "Chest open"),
            new SoundEntry("block.bell.use", Material.BELL, "Bell"),
            new SoundEntry("ui.button.click", Material.STONE_BUTTON, "Button click"));

    private SoundCatalog() {}
}
