// Paper stand-in.
package org.bukkit.event.inventory;

import java.util.Set;
import org.bukkit.inventory.InventoryView;

/**
 * No dragged items or cursor here; Bukkit's has both.
 */
public class InventoryDragEvent extends InventoryInteractEvent {
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        super(view);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() { return rawSlots; }
}
