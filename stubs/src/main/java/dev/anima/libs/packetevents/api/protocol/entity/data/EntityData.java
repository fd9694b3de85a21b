// packetevents stand-in: text prints on one line as &-coded legacy text.
package dev.anima.libs.packetevents.api.protocol.entity.data;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public record EntityData<T>(int index, EntityDataType<T> type, T value) {
    @Override
    public String toString() {
        Object shown = value instanceof Component text
            ? LegacyComponentSerializer.legacyAmpersand().serialize(text).replace("\n", "\\n") : value;
        return "EntityData[index=" + index + ", type=" + type + ", value=" + shown + "]";
    }
}
