// Paper stand-in: raw slots count the top inventory first, then the player's.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/**
 * Only the raw slot and click flags; Bukkit's also exposes the ClickType and the clicked item.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final boolean right;
    private final boolean shift;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean right, boolean shift) {
        super(view);
        this.rawSlot = rawSlot;
        this.right = right;
        this.shift = shift;
    }

    public int getRawSlot() { return rawSlot; }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
    public boolean isShiftClick() { return shift; }
}
