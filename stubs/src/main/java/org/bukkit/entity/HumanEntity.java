// Stand-in for Paper's org.bukkit.entity.HumanEntity: only players exist here, so Player carries the members.
package org.bukkit.entity;

public abstract class HumanEntity extends Entity implements org.bukkit.inventory.InventoryHolder {
}
