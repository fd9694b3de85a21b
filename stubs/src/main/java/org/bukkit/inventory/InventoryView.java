// Stand-in for Paper's org.bukkit.inventory.InventoryView: a screen, the top inventory over the player's own.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public HumanEntity getPlayer() { return player; }
    public Component title() { return top.title; }
    public Inventory getInventory(int rawSlot) { return rawSlot < top.getSize() ? top : bottom; }
    // Raw slots past the top run over storage slots 9-35, then the hotbar 0-8, as in Paper.
    public int convertSlot(int rawSlot) { return rawSlot < top.getSize() ? rawSlot : (rawSlot - top.getSize() + 9) % 36; }
    public ItemStack getItem(int rawSlot) { return getInventory(rawSlot).getItem(convertSlot(rawSlot)); }
    public void setItem(int rawSlot, ItemStack item) { getInventory(rawSlot).setItem(convertSlot(rawSlot), item); }
}
