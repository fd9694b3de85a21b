// Paper stand-in: complete() knows only players the server has seen.
package com.destroystokyo.paper.profile;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.Bukkit;

public class PlayerProfile {
    private final Set<ProfileProperty> properties = new HashSet<>();
    private final String name;

    public PlayerProfile(String name) {
        this.name = name;
    }

    public Set<ProfileProperty> getProperties() { return properties; }

    // Textures derived from the name: Base64 of a small JSON naming the player, and a signature.
    public boolean complete(boolean textures) {
        if (textures && Bukkit.getServer().hasSeen(name)) {
            String json = "{\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + name.toLowerCase(Locale.ROOT) + "\"}}}";
            properties.removeIf(p -> p.getName().equals("textures"));
            properties.add(new ProfileProperty("textures", base64(json), base64("signed:" + name)));
        }
        return Bukkit.getServer().hasSeen(name);
    }

    private static String base64(String text) { return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)); }
}
