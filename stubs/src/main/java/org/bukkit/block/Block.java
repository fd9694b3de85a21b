// Stand-in for Paper's org.bukkit.block.Block: a position whose type lives in the World's map.
package org.bukkit.block;

import org.bukkit.*;

// Components named like Paper's getters, so the record's accessors are getWorld(), getX(), ...
public record Block(World getWorld, int getX, int getY, int getZ) {
    public Material getType() { return getWorld.getType(getX, getY, getZ); }
    public void setType(Material type) { getWorld.setType(getX, getY, getZ, type); }
}
