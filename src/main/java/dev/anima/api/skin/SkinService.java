/*
 * Gets a skin by player name through a callback or from a cache, or takes it from an online
 * player.
 */
package dev.anima.api.skin;

import java.util.function.Consumer;

import org.bukkit.entity.Player;

public interface SkinService {

    void resolve(String playerName, Consumer<Skin> callback);

    Skin cached(String playerName);

    Skin fromPlayer(Player player);
}
