// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.entity.data;

import dev.anima.libs.packetevents.api.protocol.entity.pose.EntityPose;
import dev.anima.libs.packetevents.api.protocol.item.ItemStack;
import dev.anima.libs.packetevents.api.util.Vector3f;
import net.kyori.adventure.text.Component;

/**
 * Only six types exist here; packetevents defines many more, such as FLOAT and STRING.
 */
public final class EntityDataTypes {
    public static final EntityDataType<Byte> BYTE = new EntityDataType<>("BYTE");
    public static final EntityDataType<Integer> INT = new EntityDataType<>("INT");
    public static final EntityDataType<Component> ADV_COMPONENT = new EntityDataType<>("ADV_COMPONENT");
    public static final EntityDataType<Vector3f> VECTOR3F = new EntityDataType<>("VECTOR3F");
    public static final EntityDataType<ItemStack> ITEMSTACK = new EntityDataType<>("ITEMSTACK");
    public static final EntityDataType<EntityPose> ENTITY_POSE = new EntityDataType<>("ENTITY_POSE");
}
