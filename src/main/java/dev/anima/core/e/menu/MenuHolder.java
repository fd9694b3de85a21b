/*
 * Holds the per-screen state tied to one editor inventory, so a click can be resolved from the
 * inventory's holder alone. NpcMenus creates one per opened screen, with the screen kind and the
 * edited NPC's id. It records which slot maps to which button key as buttons are placed. It then
 * stores the created inventory back through setInventory before the screen is shown.
 */
package dev.anima.core.e.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public final class MenuHolder implements InventoryHolder {

    private final MenuType type;
    private final UUID owner;
    // Slot index -> button key, used to resolve clicks
    private final Map<Integer, String> slots = new HashMap<>();
    /**
     * Reused per screen: the page number for paged lists, or the action index in the action editor
     * and condition picker, where -1 means visibility.
     */
    private int page = 0;
    private String clickSide = "right";
    private Inventory inventory;

    public MenuHolder(MenuType type, UUID owner) {
        this.type = type;
        this.owner = owner;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getClickSide() {
        return this.clickSide;
    }

    public void setClickSide(String clickSide) {
        this.clickSide = clickSide;
    }

    public MenuType getType() {
        return this.type;
    }

    public UUID getOwner() {
        return this.owner;
    }

    public Map<Integer, String> getSlots() {
        return this.slots;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public @NotNull Inventory getInventory() {
        return this.inventory;
    }
}
