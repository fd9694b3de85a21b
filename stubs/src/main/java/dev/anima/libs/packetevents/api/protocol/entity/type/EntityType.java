// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.entity.type;

public record EntityType(String name) {
}
