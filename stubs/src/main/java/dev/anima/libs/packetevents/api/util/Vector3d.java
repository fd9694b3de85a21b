// Stand-in for packetevents' Vector3d.
package dev.anima.libs.packetevents.api.util;

public record Vector3d(double x, double y, double z) {
}
