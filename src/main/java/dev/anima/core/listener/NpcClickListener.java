package dev.anima.core.listener;

import dev.anima.api.editor.EditorTool;
import dev.anima.api.event.ClickType;
import dev.anima.api.event.NpcInteractEvent;
import dev.anima.core.action.ActionManager;
import dev.anima.core.editor.EditorToolRegistry;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/** NPC and block clicks go to the editor tool in the main hand; else an NPC runs its actions. */
public final class NpcClickListener implements Listener {

    private final EditorToolRegistry tools;
    private final ActionManager actions;

    public NpcClickListener(EditorToolRegistry tools, ActionManager actions) {
        this.tools = tools;
        this.actions = actions;
    }

    private EditorTool heldTool(Player player) {
        return tools.toolFor(player.getInventory().getItemInMainHand().getType());
    }

    @EventHandler
    public void onNpcInteract(NpcInteractEvent event) {
        Player player = event.player();
        EditorTool tool = heldTool(player);
        if (tool != null) {
            tool.onInteractNpc(player, event.npc(), event.clickType());
            return;
        }
        ClickType click = event.clickType();
        actions.run(player, event.npc(), click == ClickType.LEFT || click == ClickType.SHIFT_LEFT ? "left" : "right");
    }

    @EventHandler
    public void onBlockInteract(PlayerInteractEvent event) {
        // Paper fires once per hand, and with no hand for stepping on a block: only the main hand counts.
        if (event.getClickedBlock() == null || event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        EditorTool tool = heldTool(event.getPlayer());
        if (tool != null) {
            tool.onInteractBlock(event.getPlayer(), event.getClickedBlock());
        }
    }
}
