// Stand-in for Paper's org.bukkit.event.HandlerList: unused here, as dispatch goes by the handler's parameter type.
package org.bukkit.event;

public class HandlerList {
}
