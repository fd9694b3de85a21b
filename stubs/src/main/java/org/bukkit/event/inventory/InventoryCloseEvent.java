// Stand-in for Paper's org.bukkit.event.inventory.InventoryCloseEvent: a screen was closed or replaced.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view) {
        super(view);
    }

    public HumanEntity getPlayer() { return getView().getPlayer(); }
}
