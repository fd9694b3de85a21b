/*
 * Lets extensions add editor tools and entries to the NPC menu.
 */
package dev.anima.api.editor;

public interface EditorApi {

    void register(EditorTool tool);

    void registerMenuEntry(NpcMenuEntry entry);
}
