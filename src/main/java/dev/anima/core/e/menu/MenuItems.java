/*
 * Implements Menus by giving each item a plain-text display name and lore; the filler is a gray
 * glass pane named with a single space.
 */
package dev.anima.core.e.menu;

import dev.anima.api.ui.Menus;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class MenuItems implements Menus {

    @Override
    public ItemStack filler() {
        return icon(Material.GRAY_STAINED_GLASS_PANE, " ");
    }

    @Override
    public ItemStack icon(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Component.text takes the string literally, so § or & codes in names are not turned into
        // formatting.
        meta.displayName(Component.text(name));
        List<Component> lines = new ArrayList<>();
        // A null lore array and null lines are skipped, and the lore is always set, to an empty
        // list when nothing remains.
        if (lore != null) {
            for (String line : lore) {
                if (line != null) {
                    lines.add(Component.text(line));
                }
            }
        }
        meta.lore(lines);
        item.setItemMeta(meta);
        return item;
    }
}
