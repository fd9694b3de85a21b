// Paper stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.*;
import org.bukkit.inventory.*;

public abstract class InventoryEvent extends Event {
    private final InventoryView view;

    protected InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public Inventory getInventory() { return view.getTopInventory(); }
    public InventoryView getView() { return view; }
    /**
     * A new list on each call here; Bukkit returns one shared static list.
     */
    public HandlerList getHandlers() { return new HandlerList(); }
}
