// Paper stand-in.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.event.*;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {}

    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    /**
     * Unlike Bukkit, this stub lets a plug-in that is not enabled register listeners.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // Priority and ignoreCancelled are ignored here; Bukkit orders handlers by priority
            // and can skip cancelled events.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    // To each @EventHandler whose parameter type takes the event, in registration order.
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    Bukkit.getServer().report(e instanceof InvocationTargetException thrown ? thrown.getCause() : e);
                }
            }
        }
    }

    public void enablePlugin(Plugin plugin) {
        plugins.add(plugin);
        plugin.onEnable();
    }

    // Also drops the plug-in's listeners and tasks.
    public void disablePlugin(Plugin plugin) {
        try {
            plugin.onDisable();
        } finally {
            plugins.remove(plugin);
            handlers.removeIf(h -> h.plugin == plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }
}
