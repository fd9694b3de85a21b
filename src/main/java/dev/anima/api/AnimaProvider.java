/*
 * Static holder for the one AnimaApi instance; get() throws IllegalStateException until set() has
 * stored a non-null value.
 */
package dev.anima.api;

public final class AnimaProvider {

    private static AnimaApi instance;

    private AnimaProvider() {}

    public static AnimaApi get() {
        if (instance == null) {
            throw new IllegalStateException("Anima is not initialized yet");
        }
        return instance;
    }

    /**
     * Passing null puts get() back into its throwing state.
     */
    public static void set(AnimaApi api) {
        instance = api;
    }
}
