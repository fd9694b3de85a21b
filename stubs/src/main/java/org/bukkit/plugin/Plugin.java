// Paper stand-in.
package org.bukkit.plugin;

import java.util.logging.Logger;
import org.bukkit.command.*;

/**
 * Only four methods; Paper's getDataFolder, getServer and getName are absent.
 */
public interface Plugin {
    Logger getLogger();
    void onEnable();
    void onDisable();
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
