package dev.anima.api.npc;

import dev.anima.api.skin.Skin;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Location;

/**
 * Collection-level NPC access: listing, nearest within a distance, lookup by UUID, creation and
 * removal, which reports success as a boolean.
 */
public interface NpcService {

    Collection<Npc> all();

    Npc nearest(Location origin, double maxDistance);

    Npc byId(UUID id);

    Npc create(String name, Location location, Skin skin);

    boolean remove(Npc npc);
}
