// Paper stand-in: a screen, the top inventory over the player's.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;

// Components named like Paper's getters.
public record InventoryView(Inventory getTopInventory, Inventory getBottomInventory, HumanEntity getPlayer) {
    public Component title() { return getTopInventory.title; }
    public Inventory getInventory(int rawSlot) { return rawSlot < getTopInventory.getSize() ? getTopInventory : getBottomInventory; }
    public ItemStack getItem(int rawSlot) { return getInventory(rawSlot).getItem(convertSlot(rawSlot)); }
    public void setItem(int rawSlot, ItemStack item) { getInventory(rawSlot).setItem(convertSlot(rawSlot), item); }

    // Raw slots past the top run over storage slots 9-35, then the hotbar 0-8, as in Paper.
    public int convertSlot(int rawSlot) {
        return rawSlot < getTopInventory.getSize() ? rawSlot : (rawSlot - getTopInventory.getSize() + 9) % 36;
    }
}
