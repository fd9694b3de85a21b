// packetevents stand-in: type is a key like minecraft:stone.
package dev.anima.libs.packetevents.api.protocol.item;

public record ItemStack(String type, int amount) {
}
