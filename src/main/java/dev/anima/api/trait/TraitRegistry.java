/*
 * Registers traits either by id with a factory or as a full TraitDefinition.
 */
package dev.anima.api.trait;

public interface TraitRegistry {

    void register(String id, TraitFactory factory);

    void register(TraitDefinition definition);

    boolean isRegistered(String id);
}
