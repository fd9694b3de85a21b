// Paper stand-in: 36 slots, 0-8 the hotbar; the main hand holds slot 0.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, Component.text("Inventory"));
    }

    public ItemStack getItemInMainHand() { return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
