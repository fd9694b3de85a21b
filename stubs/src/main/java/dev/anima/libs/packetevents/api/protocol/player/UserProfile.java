// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

import java.util.*;

public record UserProfile(UUID uuid, String name, List<TextureProperty> textureProperties) {
    public UserProfile(UUID uuid, String name) {
        this(uuid, name, new ArrayList<>());
    }

    public void setTextureProperties(List<TextureProperty> properties) {
        textureProperties.clear();
        textureProperties.addAll(properties);
    }
}
