// Paper stand-in.
package org.bukkit.inventory;

import java.nio.charset.StandardCharsets;
import java.util.*;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private static final LegacyComponentSerializer TEXT = LegacyComponentSerializer.legacySection();
    private final Material type;
    /**
     * Fixed once built; this stub has no setAmount, unlike Paper.
     */
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    // A copy, as in Paper; null for air.
    public ItemMeta getItemMeta() { return type.isAir() ? null : meta.clone(); }

    /**
     * Always true here; Paper returns false when the meta cannot apply to the type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new ItemMeta() : itemMeta.clone();
        return true;
    }

    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    // Not Paper's format: NUL-separated type, amount, "+name" or "", lore lines.
    public byte[] serializeAsBytes() {
        List<String> parts = new ArrayList<>(List.of(type.name(), "" + amount, meta.displayName() == null ? "" : "+" + TEXT.serialize(meta.displayName())));
        Optional.ofNullable(meta.lore()).ifPresent(lore -> lore.forEach(line -> parts.add(TEXT.serialize(line))));
        return String.join("\0", parts).getBytes(StandardCharsets.UTF_8);
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        String[] parts = new String(bytes, StandardCharsets.UTF_8).split("\0", -1);
        ItemStack item = new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(parts[1]));
        item.meta.displayName(parts[2].isEmpty() ? null : TEXT.deserialize(parts[2].substring(1)));
        item.meta.lore(parts.length > 3 ? Arrays.stream(parts, 3, parts.length).map(TEXT::deserialize).toList() : null);
        return item;
    }
}
