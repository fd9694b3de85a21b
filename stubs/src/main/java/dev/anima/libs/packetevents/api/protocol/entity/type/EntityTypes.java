// Stand-in for packetevents' EntityTypes: the types the project spawns, looked up by namespaced name.
package dev.anima.libs.packetevents.api.protocol.entity.type;

import java.util.HashMap;
import java.util.Map;

public final class EntityTypes {

    private static final Map<String, EntityType> BY_NAME = new HashMap<>();

    public static final EntityType PLAYER = define("player");
    public static final EntityType TEXT_DISPLAY = define("text_display");
    public static final EntityType ITEM_DISPLAY = define("item_display");
    public static final EntityType ZOMBIE = define("zombie");
    public static final EntityType SKELETON = define("skeleton");
    public static final EntityType CREEPER = define("creeper");
    public static final EntityType VILLAGER = define("villager");
    public static final EntityType COW = define("cow");
    public static final EntityType PIG = define("pig");
    public static final EntityType SHEEP = define("sheep");
    public static final EntityType IRON_GOLEM = define("iron_golem");
    public static final EntityType SNOW_GOLEM = define("snow_golem");
    public static final EntityType WITHER = define("wither");
    public static final EntityType ARMOR_STAND = define("armor_stand");

    private static EntityType define(String id) {
        EntityType type = new EntityType("minecraft:" + id);
        BY_NAME.put(type.name(), type);
        return type;
    }

    /** The type named {@code minecraft:<id>}, or null. */
    public static EntityType getByName(String name) {
        return BY_NAME.get(name);
    }
}
