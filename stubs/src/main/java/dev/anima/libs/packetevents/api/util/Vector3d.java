// packetevents stand-in.
package dev.anima.libs.packetevents.api.util;

public record Vector3d(double x, double y, double z) {
}
