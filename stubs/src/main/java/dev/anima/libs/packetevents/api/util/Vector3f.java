// packetevents stand-in.
package dev.anima.libs.packetevents.api.util;

public record Vector3f(float x, float y, float z) {
}
