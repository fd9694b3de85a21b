// packetevents stand-in: the types the plug-in spawns.
package dev.anima.libs.packetevents.api.protocol.entity.type;

import java.util.List;

public final class EntityTypes {
    private static final List<String> IDS = List.of("player", "text_display", "item_display", "zombie", "skeleton",
        "creeper", "villager", "cow", "pig", "sheep", "iron_golem", "snow_golem", "wither", "armor_stand");

    public static final EntityType PLAYER = getByName("minecraft:player");
    public static final EntityType TEXT_DISPLAY = getByName("minecraft:text_display");
    public static final EntityType ITEM_DISPLAY = getByName("minecraft:item_display");

    /**
     * Only the listed ids resolve, and each call makes a new instance; packetevents knows every
     * vanilla type.
     */
    public static EntityType getByName(String name) {
        return IDS.stream().anyMatch(id -> name.equals("minecraft:" + id)) ? new EntityType(name) : null;
    }
}
