/*
 * Registers conditions either as a bare id with a predicate or as a full ConditionDefinition.
 */
package dev.anima.api.condition;

public interface ConditionRegistry {

    void register(String id, Condition condition);

    void register(ConditionDefinition definition);

    boolean isRegistered(String id);
}
