// Stand-in for packetevents' ItemStack: an item's type key (minecraft:stone) and amount.
package dev.anima.libs.packetevents.api.protocol.item;

public record ItemStack(String type, int amount) {
}
