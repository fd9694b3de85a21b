/*
 * Registry mapping string ids to Action callbacks, with a lookup for whether an id exists.
 */
package dev.anima.api.action;

public interface ActionRegistry {

    void register(String id, Action action);

    boolean isRegistered(String id);
}
