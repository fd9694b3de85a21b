/*
 * Clickable NPC menu entry with an id, material and display name. onClick receives the clicking
 * player and the NPC.
 */
package dev.anima.api.editor;

import dev.anima.api.npc.Npc;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public interface NpcMenuEntry {

    String id();

    Material material();

    String displayName();

    void onClick(Player player, Npc npc);
}
