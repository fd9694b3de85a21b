// packetevents stand-in.
package dev.anima.libs.packetevents.api.protocol.entity.data;

public record EntityDataType<T>(String name) {
    @Override
    public String toString() { return name; }
}
