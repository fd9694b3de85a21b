package dev.anima.core.skin;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import dev.anima.api.skin.Skin;
import dev.anima.api.skin.SkinService;
import dev.anima.libs.packetevents.api.protocol.player.TextureProperty;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Skins from the server's profile lookup, cached by lower-case player name. */
public final class NpcSkins implements SkinService {

    private static final String TEXTURES = "textures";

    private final Plugin plugin;
    // Written by the async lookup, read on the main thread.
    private final Map<String, Skin> cache = new ConcurrentHashMap<>();

    public NpcSkins(Plugin plugin) {
        this.plugin = plugin;
    }

    public static TextureProperty create(String value, String signature) {
        return new TextureProperty(TEXTURES, value, signature);
    }

    /** The callback always runs later on the main thread, with null for an unknown name. */
    @Override
    public void resolve(String playerName, Consumer<Skin> callback) {
        Skin known = cached(playerName);
        if (known != null) {
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(known));
            return;
        }
        // The lookup may ask Mojang's servers, so it must not block the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            Skin skin = lookup(playerName);
            if (skin != null) {
                cache.put(playerName.toLowerCase(Locale.ROOT), skin);
            }
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(skin));
        });
    }

    @Override
    public Skin cached(String playerName) {
        return cache.get(playerName.toLowerCase(Locale.ROOT));
    }

    @Override
    public Skin fromPlayer(Player player) {
        return textures(player.getPlayerProfile());
    }

    private static Skin lookup(String playerName) {
        try {
            PlayerProfile profile = Bukkit.createProfile(playerName);
            return profile.complete(true) ? textures(profile) : null;
        } catch (RuntimeException invalidName) {
            // createProfile rejects names that are not valid player names.
            return null;
        }
    }

    private static Skin textures(PlayerProfile profile) {
        for (ProfileProperty property : profile.getProperties()) {
            if (TEXTURES.equals(property.getName())) {
                return new Skin(property.getValue(), property.getSignature());
            }
        }
        return null;
    }
}
