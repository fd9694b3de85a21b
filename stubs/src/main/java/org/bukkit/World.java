// Paper stand-in: a block map over STONE below y = 64 and AIR above.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<Block, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(getBlockAt(x, y, z), y < 64 ? Material.STONE : Material.AIR); }
    public void setType(int x, int y, int z, Material type) { blocks.put(getBlockAt(x, y, z), type); }
    /**
     * Always 0.5, 64, 0.5; Paper returns the world's set spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
}
