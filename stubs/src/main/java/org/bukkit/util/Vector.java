// Paper stand-in.
package org.bukkit.util;

// Components named like Paper's getters.
public record Vector(double getX, double getY, double getZ) {
    public double length() { return Math.sqrt(getX * getX + getY * getY + getZ * getZ); }
}
