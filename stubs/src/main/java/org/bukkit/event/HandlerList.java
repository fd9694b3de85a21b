// Paper stand-in: unused, as dispatch goes by the handler's parameter type.
package org.bukkit.event;

public class HandlerList {
}
