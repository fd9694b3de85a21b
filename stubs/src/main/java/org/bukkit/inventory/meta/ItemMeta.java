// Paper stand-in.
package org.bukkit.inventory.meta;

import java.util.*;
import net.kyori.adventure.text.Component;

/**
 * A class here, where Paper's ItemMeta is an interface.
 */
public class ItemMeta {
    private Component displayName;
    private List<Component> lore;

    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }
    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    public void lore(List<? extends Component> lines) { lore = lines == null ? null : new ArrayList<>(lines); }

    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore(lore);
        return copy;
    }
}
