// Paper stand-in: always a main-hand right click on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent {
    private final Block clickedBlock;

    public PlayerInteractEvent(Player player, Block clickedBlock) {
        super(player);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock() { return clickedBlock; }
    /**
     * Always HAND in this stub; Paper can also give OFF_HAND or null.
     */
    public EquipmentSlot getHand() { return EquipmentSlot.HAND; }
}
