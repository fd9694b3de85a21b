/*
 * Moves NPCs along block paths from a bounded A* search, a small step per tick. moveTo and follow
 * store one Walk per NPC id, replacing any earlier walk, and tick must be called each server tick
 * to advance them. Each step stores the NPC's new location with relocate, sends a relative move to
 * each online viewer and fires an NpcMoveEvent. A following walk searches again every REPATH_TICKS
 * ticks toward the player and ends only when stopped, despawned or the player goes offline.
 */
package dev.anima.core.navigation;

import dev.anima.api.event.NpcMoveEvent;
import dev.anima.api.navigation.NavigationService;
import dev.anima.api.npc.Npc;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npcnet.NpcViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class NpcNavigator implements NavigationService {

    /**
     * Cap on queue polls per search, outdated entries included; a goal not reached within it
     * yields an empty path.
     */
    private static final int MAX_NODES = 2000;
    private static final double SPEED = 0.25;
    private static final int REPATH_TICKS = 20;
    /**
     * The four horizontal directions; each is tried with a rise of -1, 0 and 1, so a node has
     * twelve neighbours and no diagonals.
     */
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private final NpcViewer viewer;
    private final Map<UUID, Walk> walks = new HashMap<>();

    public NpcNavigator(NpcViewer viewer) {
        this.viewer = viewer;
    }

    private record Node(int x, int y, int z) {
    }

    private record Open(Node node, int cost, int estimate) {
    }

    /**
     * index is the next path node to reach; age counts ticks since a following walk last searched.
     */
    private static final class Walk {
        NpcDescriptor npc;
        Player target;
        Runnable onArrive;
        List<Location> path;
        int index;
        int age;
    }

    @Override
    public void moveTo(Npc npc, Location target) {
        moveTo(npc, target, null);
    }

    @Override
    public void moveTo(Npc npc, Location target, Runnable onArrive) {
        // An empty path, as when the target is not standable or is the start block itself, starts
        // nothing and never runs onArrive.
        List<Location> path = findPath(npc.location(), target);
        if (!path.isEmpty()) {
            start(npc, path, null).onArrive = onArrive;
        }
    }

    @Override
    public void follow(Npc npc, Player target) {
        // Unlike moveTo, the walk starts even with no path found, so the NPC keeps following and
        // searches again after REPATH_TICKS ticks.
        start(npc, findPath(npc.location(), target.getLocation()), target);
    }

    private Walk start(Npc npc, List<Location> path, Player target) {
        Walk walk = new Walk();
        walk.npc = (NpcDescriptor) npc;
        walk.path = path;
        walk.target = target;
        walks.put(npc.id(), walk);
        return walk;
    }

    @Override
    public void stop(Npc npc) {
        walks.remove(npc.id());
    }

    @Override
    public boolean isNavigating(Npc npc) {
        return walks.containsKey(npc.id());
    }

    public void tick() {
        // A copy, because steps fire NpcMoveEvent and run onArrive, whose handlers may stop or
        // start walks.
        for (Walk walk : new ArrayList<>(walks.values())) {
            UUID id = walk.npc.id();
            // Stopped or replaced by an event handler earlier this tick.
            if (walks.get(id) != walk) {
                continue;
            }
            // Despawned or removed: stop, so a removed NPC is not saved back at the end.
            if (!walk.npc.isSpawned()) {
                walks.remove(id);
                continue;
            }
            if (walk.target != null) {
                if (!walk.target.isOnline()) {
                    walks.remove(id);
                    continue;
                }
                if (++walk.age >= REPATH_TICKS) {
                    walk.age = 0;
                    walk.index = 0;
                    walk.path = findPath(walk.npc.location(), walk.target.getLocation());
                }
            }
            // Saves once, on the tick the last node is reached; a following walk stays and idles
            // until its next search.
            if (walk.index < walk.path.size() && step(walk) && walk.index == walk.path.size()) {
                walk.npc.save();
                if (walk.target == null) {
                    // Removed before onArrive runs, so a callback that calls moveTo for this NPC
                    // starts a walk that stays in the map.
                    walks.remove(id);
                    if (walk.onArrive != null) {
                        walk.onArrive.run();
                    }
                }
            }
        }
    }

    /** Moves up to SPEED toward the next node; true when it is reached. */
    private boolean step(Walk walk) {
        Location from = walk.npc.location();
        Location node = walk.path.get(walk.index);
        double dx = node.getX() - from.getX();
        double dy = node.getY() - from.getY();
        double dz = node.getZ() - from.getZ();
        // Fraction of the remaining vector to cover: 0.6 blocks away gives about 0.42, a 0.25
        // move; 0.1 away gives 2.5, capped at 1, landing on the node; zero distance gives
        // infinity, also capped at 1.
        double scale = Math.min(1, SPEED / Math.sqrt(dx * dx + dy * dy + dz * dz));
        dx *= scale;
        dy *= scale;
        dz *= scale;
        // A step toward +z gives yaw 0 and one toward +x gives -90; a purely vertical step keeps
        // the old facing.
        float yaw = dx == 0 && dz == 0 ? from.getYaw() : (float) Math.toDegrees(Math.atan2(-dx, dz));
        Location to = new Location(from.getWorld(), from.getX() + dx, from.getY() + dy, from.getZ() + dz, yaw, 0);
        walk.npc.relocate(to);
        for (UUID id : walk.npc.viewers()) {
            Player player = Bukkit.getPlayer(id);
            if (player != null) {
                viewer.moveRelative(walk.npc, player, dx, dy, dz, yaw, 0);
            }
        }
        Bukkit.getPluginManager().callEvent(new NpcMoveEvent(walk.npc, from, to));
        if (scale == 1) {
            walk.index++;
        }
        return scale == 1;
    }

    @Override
    public List<Location> findPath(Location from, Location to) {
        World world = from.getWorld();
        Node start = new Node(from.getBlockX(), from.getBlockY(), from.getBlockZ());
        Node goal = new Node(to.getBlockX(), to.getBlockY(), to.getBlockZ());
        if (world == null || !world.equals(to.getWorld()) || !standable(world, goal)) {
            return List.of();
        }
        PriorityQueue<Open> open = new PriorityQueue<>(Comparator.comparingInt(Open::estimate));
        Map<Node, Integer> costs = new HashMap<>(Map.of(start, 0));
        Map<Node, Node> parents = new HashMap<>();
        open.add(new Open(start, 0, 0));
        for (int visited = 0; !open.isEmpty() && visited < MAX_NODES; visited++) {
            Open current = open.poll();
            Node node = current.node();
            if (node.equals(goal)) {
                List<Location> path = new ArrayList<>();
                for (Node at = goal; !at.equals(start); at = parents.get(at)) {
                    // Nodes become block-centre positions at foot height; the start block is left
                    // out, so the first location is the first step.
                    path.add(new Location(world, at.x() + 0.5, at.y(), at.z() + 0.5));
                }
                Collections.reverse(path);
                return path;
            }
            // A node can be queued more than once; an entry costlier than the best known cost is
            // outdated and skipped.
            if (current.cost() > costs.get(node)) {
                continue;
            }
            for (int[] side : SIDES) {
                for (int dy = -1; dy <= 1; dy++) {
                    Node next = new Node(node.x() + side[0], node.y() + dy, node.z() + side[1]);
                    int cost = current.cost() + 1;
                    if (cost < costs.getOrDefault(next, Integer.MAX_VALUE) && standable(world, next)) {
                        costs.put(next, cost);
                        parents.put(next, node);
                        // A step moves one block across and at most one up or down: never overestimates.
                        int left = Math.max(Math.abs(goal.x() - next.x()) + Math.abs(goal.z() - next.z()),
                                Math.abs(goal.y() - next.y()));
                        // The queue orders by cost plus the remaining-distance bound: cost 4 with
                        // the goal 3 east and 2 up gives 4 + max(3, 2) = 7.
                        open.add(new Open(next, cost, cost + left));
                    }
                }
            }
        }
        return List.of();
    }

    private static boolean standable(World world, Node node) {
        // A node is where the feet go: its block and the one above must not be solid, and the
        // block below must be solid.
        return !solid(world, node, 0) && !solid(world, node, 1) && solid(world, node, -1);
    }

    private static boolean solid(World world, Node node, int dy) {
        return world.getBlockAt(node.x(), node.y() + dy, node.z()).getType().isSolid();
    }
}
