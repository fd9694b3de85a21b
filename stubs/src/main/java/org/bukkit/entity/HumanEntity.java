// Paper stand-in: Player carries the members.
package org.bukkit.entity;

public abstract class HumanEntity implements org.bukkit.command.CommandSender, org.bukkit.inventory.InventoryHolder {
}
