package dev.anima.api.ui;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Builds items for chest menus in the plugin's own style. */
public interface Menus {

    /** A named pane for the background slots of a menu. */
    ItemStack filler();

    /** An item with the given name and lore lines; null lore lines are skipped. */
    ItemStack icon(Material material, String name, String... lore);
}
