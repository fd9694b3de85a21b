/*
 * Per-viewer operations for rendering an NPC: spawning and removing it, and sending equipment,
 * metadata, text, arm swing, rotation and movement updates. NpcPacketSender implements it with
 * packets.
 */
package dev.anima.core.npcnet;

import dev.anima.api.npc.Npc;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface NpcViewer {

    void show(Npc npc, Player player);

    void hide(Npc npc, Player player);

    void sendEquipment(Npc npc, Player player);

    void sendSkinLayers(Npc npc, Player player);

    void destroy(Npc npc, Player player);

    void sendMetadata(Npc npc, Player player);

    void swingArm(Npc npc, Player player);

    void rotate(Npc npc, Player player, float yaw, float pitch);

    void teleport(Npc npc, Player player, Location location);

    void moveRelative(Npc npc, Player player, double dx, double dy, double dz, float yaw, float pitch);

}
