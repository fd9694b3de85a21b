/*
 * Finds which spawned NPC a point or a ray hits. Each NPC is treated as a box that extends 0.3
 * blocks on either side of its location on X and Z and rises from its feet to its type's height.
 * No state is kept between calls; every query walks all descriptors in the registry. Damage
 * changes no NPC and only fires an NpcDamageEvent.
 */
package dev.anima.core.combat;

import dev.anima.api.combat.CombatService;
import dev.anima.api.combat.DamageSource;
import dev.anima.api.event.NpcDamageEvent;
import dev.anima.api.npc.Npc;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcRegistry;
import dev.anima.core.npc.NpcTypes;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public final class NpcCombat implements CombatService {

    private static final double HALF_WIDTH = 0.3;

    private final NpcRegistry registry;

    public NpcCombat(NpcRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Npc npcAt(Location location) {
        // A ray of length 0 meets exactly the boxes that hold its origin.
        return raycast(location, new Vector(0, 1, 0), 0);
    }

    @Override
    public Npc raycast(Location origin, Vector direction, double maxDistance) {
        double[] dir = {direction.getX(), direction.getY(), direction.getZ()};
        // The direction need not be unit length: each t is multiplied by length/dir, so near and
        // far are measured in blocks along the ray. Example: direction (0,0,2), origin 1 block
        // before the box in z, face at -0.3: (-0.3 - -1) * 2 / 2 = 0.7 blocks.
        double length = direction.length();
        if (length == 0) {
            return null;
        }
        Npc nearest = null;
        // best shrinks to each hit's entry distance, so a later NPC only replaces the current one
        // if it is entered at the same or a shorter distance.
        double best = maxDistance;
        for (NpcDescriptor npc : registry.descriptors()) {
            Location base = npc.location();
            if (!npc.isSpawned() || !Objects.equals(base.getWorld(), origin.getWorld())) {
                continue;
            }
            double[] start = {origin.getX() - base.getX(), origin.getY() - base.getY(), origin.getZ() - base.getZ()};
            double[] min = {-HALF_WIDTH, 0, -HALF_WIDTH};
            double[] max = {HALF_WIDTH, NpcTypes.height(npc.type()), HALF_WIDTH};
            // Slab test: the ray is in the box where the three axis intervals overlap.
            double near = 0;
            double far = best;
            for (int axis = 0; axis < 3 && near <= far; axis++) {
                // A ray parallel to this axis can only hit if it already lies between the two
                // faces; otherwise far = -1 ends the loop with no hit.
                if (dir[axis] == 0) {
                    if (start[axis] < min[axis] || start[axis] > max[axis]) {
                        far = -1;
                    }
                    continue;
                }
                double t1 = (min[axis] - start[axis]) * length / dir[axis];
                double t2 = (max[axis] - start[axis]) * length / dir[axis];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
            }
            if (near <= far) {
                best = near;
                nearest = npc;
            }
        }
        return nearest;
    }

    @Override
    public void damage(Npc npc, DamageSource source, double amount, Player attacker) {
        Bukkit.getPluginManager().callEvent(new NpcDamageEvent(npc, source, amount, attacker));
    }
}
