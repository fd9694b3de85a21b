// packetevents stand-in.
package dev.anima.libs.packetevents.api;

public final class PacketEvents {
    private static PacketEventsAPI api;

    public static void setAPI(PacketEventsAPI value) { api = value; }
    public static PacketEventsAPI getAPI() { return api; }
}
