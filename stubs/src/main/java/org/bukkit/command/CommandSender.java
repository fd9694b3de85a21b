// Paper stand-in.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.Server;

public interface CommandSender extends Audience {
    void sendMessage(String message);
    /**
     * Drops all formatting, which Paper keeps.
     */
    default void sendMessage(Component message) { sendMessage(Server.plain(message)); }
}
