// Stand-in for Paper's org.bukkit.entity.Entity: only players exist here, so Player carries the members.
package org.bukkit.entity;

public abstract class Entity implements org.bukkit.command.CommandSender {
}
