// Paper stand-in.
package org.bukkit.command;

// Components named like Paper's getters.
public record Command(String getName, String getUsage) {
}
