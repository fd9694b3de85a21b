/*
 * Immutable record bundling a Condition with its id, display name, hint text and a flag for
 * whether it needs a value.
 */
package dev.anima.api.condition;

public record ConditionDefinition(
        String id,
        String displayName,
        String hint,
        boolean needsValue,
        Condition condition
) {

    /**
     * Plain factory with the same argument order as the canonical constructor.
     */
    public static ConditionDefinition of(
            String id,
            String displayName,
            String hint,
            boolean needsValue,
            Condition condition
    ) {
        return new ConditionDefinition(id, displayName, hint, needsValue, condition);
    }
}
