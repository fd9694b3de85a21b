/*
 * Maps trait ids to definitions in registration order and learns, as traits are built, which class
 * each id produces. create records class to id for each trait it returns. idOf reads that record
 * and, on a miss, fills it by building one trait from each definition whose id is not recorded
 * yet.
 */
package dev.anima.core.trait;

import dev.anima.api.trait.Trait;
import dev.anima.api.trait.TraitDefinition;
import dev.anima.api.trait.TraitFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public final class TraitRegistry implements dev.anima.api.trait.TraitRegistry {

    private final Map<String, TraitDefinition> definitions = new LinkedHashMap<>();
    // Trait class -> id of the definition whose factory built it
    private final Map<Class<?>, String> ids = new HashMap<>();

    private record PlainDefinition(String id, TraitFactory factory) implements TraitDefinition {

        @Override
        public String displayName() {
            return id;
        }

        @Override
        public Material icon() {
            return Material.NAME_TAG;
        }

        @Override
        public Trait create() {
            return factory.create();
        }
    }

    @Override
    public void register(String id, TraitFactory factory) {
        register(new PlainDefinition(id, factory));
    }

    @Override
    public void register(TraitDefinition definition) {
        // Re-registering an id replaces its definition but keeps its first place in the order.
        definitions.put(definition.id(), definition);
    }

    @Override
    public boolean isRegistered(String id) {
        return definitions.containsKey(id);
    }

    public Collection<TraitDefinition> definitions() {
        return definitions.values();
    }

    public TraitDefinition definition(String id) {
        return definitions.get(id);
    }

    public Trait create(String id) {
        TraitDefinition definition = definitions.get(id);
        Trait trait = definition == null ? null : definition.create();
        if (trait != null) {
            // When two ids build the same class, the most recent create decides the class's id.
            ids.put(trait.getClass(), id);
        }
        return trait;
    }

    /**
     * The id whose factory builds the trait's class, else null. A trait an addon built itself
     * (Npc.attach) is matched by creating one trait from each definition not yet seen.
     */
    public String idOf(Trait trait) {
        if (trait == null) {
            return null;
        }
        // Example: an addon attaches a trait from the plain factory without create(id); the first
        // idOf calls create("plain"), records its class, and then finds it. Each pending factory
        // runs once here, and a class no definition builds gives null.
        if (!ids.containsKey(trait.getClass())) {
            for (String id : definitions.keySet()) {
                if (!ids.containsValue(id)) {
                    create(id);
                }
            }
        }
        return ids.get(trait.getClass());
    }
}
