package dev.anima.api.trait;

import dev.anima.api.npc.Npc;

/**
 * Behaviour attached to an NPC; attach, detach, load, save and tick hooks all default to no-ops.
 */
public interface Trait {

    default void onAttach(Npc npc) {}

    default void onDetach(Npc npc) {}

    default void onLoad(TraitData data) {}

    default void onSave(TraitData data) {}

    default void onTick() {}
}
