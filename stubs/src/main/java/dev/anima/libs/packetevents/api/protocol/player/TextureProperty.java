// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.player;

public record TextureProperty(String name, String value, String signature) {
    public String getValue() { return value; }
    public String getSignature() { return signature; }
}
