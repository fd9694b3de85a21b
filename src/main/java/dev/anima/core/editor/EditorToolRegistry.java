/*
 * Keeps editor tools keyed by the material of the held item, and NPC menu entries keyed by id,
 * both registered through EditorApi; each lookup returns null when nothing is registered for its
 * key.
 */
package dev.anima.core.editor;

import dev.anima.api.editor.EditorApi;
import dev.anima.api.editor.EditorTool;
import dev.anima.api.editor.NpcMenuEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

/** One tool per material (a later one replaces it); menu entries keep their order. */
public final class EditorToolRegistry implements EditorApi {

    private final Map<Material, EditorTool> tools = new HashMap<>();
    private final Map<String, NpcMenuEntry> entries = new LinkedHashMap<>();

    @Override
    public void register(EditorTool tool) {
        tools.put(tool.material(), tool);
    }

    @Override
    public void registerMenuEntry(NpcMenuEntry entry) {
        // Re-registering an id swaps the entry but keeps its first place in the menu order, since
        // LinkedHashMap order follows first insertion.
        entries.put(entry.id(), entry);
    }

    public Collection<NpcMenuEntry> getMenuEntries() {
        return entries.values();
    }

    public EditorTool toolFor(Material material) {
        return tools.get(material);
    }

    public NpcMenuEntry entry(String id) {
        return entries.get(id);
    }
}
