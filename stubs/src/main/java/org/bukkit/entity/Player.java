// Paper stand-in: records what the player is told and the packets it gets.
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public class Player extends HumanEntity {
    private final String name;
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<Object> packets = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean op;
    private boolean sneaking;
    private InventoryView view;
    private ItemStack cursor;

    public Player(String name, Location location) {
        this.name = name;
        // The id an offline-mode server gives this name.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location.clone();
    }

    // Stand-in only: packets got, plain text told, permissions granted.
    public List<Object> packets() { return packets; }
    public List<String> messages() { return messages; }
    public Set<String> permissions() { return permissions; }

    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    /**
     * An op has every node here; in Paper, ops lack nodes whose default is false.
     */
    public boolean hasPermission(String node) { return op || permissions.contains(node); }
    public void setOp(boolean value) { op = value; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean value) { sneaking = value; }
    public boolean isOnline() { return Bukkit.getPlayer(id) == this; }
    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }
    /**
     * Only prints the sound name; volume, pitch and place are ignored.
     */
    public void playSound(Location at, String sound, float volume, float pitch) { Bukkit.getServer().print("[" + name + " sound] " + sound); }
    public PlayerInventory getInventory() { return inventory; }
    // Null when no screen is open (Paper gives the crafting view).
    public InventoryView getOpenInventory() { return view; }
    public ItemStack getItemOnCursor() { return cursor != null ? cursor : new ItemStack(Material.AIR); }
    public void setItemOnCursor(ItemStack item) { cursor = item; }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, unlike Paper.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public PlayerProfile getPlayerProfile() {
        PlayerProfile profile = new PlayerProfile(name);
        profile.complete(true);
        return profile;
    }

    /**
     * No InventoryOpenEvent is fired, so listeners cannot cancel the opening as in Paper.
     */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(top, inventory, this);
        Bukkit.getServer().print("[" + name + " opened] " + Server.plain(view.title()));
        return view;
    }

    public void closeInventory() {
        InventoryView closed = view;
        view = null;
        if (closed != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }
}
