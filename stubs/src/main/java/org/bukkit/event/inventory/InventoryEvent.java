// Stand-in for Paper's org.bukkit.event.inventory.InventoryEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.*;
import org.bukkit.inventory.*;

public abstract class InventoryEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final InventoryView view;

    protected InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public Inventory getInventory() { return view.getTopInventory(); }
    public InventoryView getView() { return view; }
    public HandlerList getHandlers() { return HANDLERS; }
}
