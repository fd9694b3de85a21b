// Paper stand-in: its type lives in the World.
package org.bukkit.block;

import org.bukkit.*;

// Components named like Paper's getters.
public record Block(World getWorld, int getX, int getY, int getZ) {
    public Material getType() { return getWorld.getType(getX, getY, getZ); }
    public void setType(Material type) { getWorld.setType(getX, getY, getZ, type); }
}
