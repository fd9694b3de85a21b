// Paper stand-in.
package org.bukkit.event;

/**
 * Unlike Paper's Event, there is no isAsynchronous or getEventName.
 */
public abstract class Event {
    public abstract HandlerList getHandlers();
}
