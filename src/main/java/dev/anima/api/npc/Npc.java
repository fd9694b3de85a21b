package dev.anima.api.npc;

import com.google.gson.JsonObject;

import dev.anima.api.skin.Skin;
import dev.anima.api.trait.Trait;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handle to one NPC covering its identity, location, spawning, skin, traits, JSON data, saving,
 * per-player visibility, hologram, held item, look toggle and arm swing.
 */
public interface Npc {

    UUID id();

    String name();

    Location location();

    void spawn();

    void despawn();

    void moveTo(Location location);

    void applySkin(Skin skin);

    void clearSkin();

    void attach(Trait trait);

    /**
     * Traits are attached either as a ready instance through attach() or by registered id here,
     * and queried and detached by id.
     */
    void attachTrait(String traitId);

    void detachTrait(String traitId);

    boolean hasTrait(String traitId);

    Set<String> traitIds();

    JsonObject data();

    void save();

    boolean isVisibleTo(Player player);

    void hideFrom(Player player);

    void showTo(Player player);

    void setHologramItem(ItemStack item);

    void setHologramLines(List<String> lines);

    void setMainHandItem(ItemStack item);

    void setLookEnabled(boolean enabled);

    void swingArm();

    /**
     * Returns a chainable ViewerAppearance for overriding how this NPC looks to the given player
     * alone.
     */
    ViewerAppearance forViewer(Player player);
}
