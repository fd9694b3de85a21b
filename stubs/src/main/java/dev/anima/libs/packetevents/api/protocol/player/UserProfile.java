// Stand-in for packetevents' UserProfile.
package dev.anima.libs.packetevents.api.protocol.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public record UserProfile(UUID uuid, String name, List<TextureProperty> textureProperties) {

    public UserProfile(UUID uuid, String name) {
        this(uuid, name, new ArrayList<>());
    }

    public List<TextureProperty> getTextureProperties() {
        return textureProperties;
    }

    public void setTextureProperties(List<TextureProperty> properties) {
        textureProperties.clear();
        textureProperties.addAll(properties);
    }
}
