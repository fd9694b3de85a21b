/*
 * Describes each action type for the type picker menu: its icon, display name and description. The
 * four built-in ids have fixed entries. Any other id, such as one an addon registers, gets a
 * generic nether star entry named after the id, so get never returns null.
 */
package dev.anima.core.action;

import java.util.Map;

import org.bukkit.Material;

/** How each action type is shown in the type picker. */
public final class ActionTypes {

    public record ActionType(String id, Material icon, String displayName, String description) {}

    /**
     * Map.of is immutable and promises no iteration order; it is only used for lookups.
     */
    private static final Map<String, ActionType> BUILT_IN = Map.of(
            "message", new ActionType("message", Material.PAPER, "Message", "tell the player a text"),
            "command", new ActionType("command", Material.COMMAND_BLOCK, "Player command", "the player runs a command"),
            "console", new ActionType("console", Material.REPEATING_COMMAND_BLOCK, "Console command",
                    "the console runs a command, %player% = player name"),
            "sound", new ActionType("sound", Material.NOTE_BLOCK, "Sound", "play a sound to the player"));

    private ActionTypes() {}

    public static ActionType get(String id) {
        ActionType type = BUILT_IN.get(id);
        return type != null ? type : new ActionType(id, Material.NETHER_STAR, id, "addon action");
    }
}
