// packetevents stand-in.
package dev.anima.libs.packetevents.impl.util;

import dev.anima.libs.packetevents.api.protocol.item.ItemStack;
import java.util.Locale;

public final class SpigotConversionUtil {
    /**
     * Keeps only type and amount; packetevents also converts the item's data.
     */
    public static ItemStack fromBukkitItemStack(org.bukkit.inventory.ItemStack item) {
        return new ItemStack("minecraft:" + item.getType().name().toLowerCase(Locale.ROOT), item.getAmount());
    }
}
