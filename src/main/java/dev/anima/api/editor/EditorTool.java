/*
 * Editor item identified by id, material and display name. The NPC and block interaction hooks
 * default to no-ops, so an implementor overrides only the case it handles.
 */
package dev.anima.api.editor;

import dev.anima.api.event.ClickType;
import dev.anima.api.npc.Npc;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface EditorTool {

    String id();

    Material material();

    String displayName();

    default void onInteractNpc(Player player, Npc npc, ClickType clickType) {}

    default void onInteractBlock(Player player, Block block) {}
}
