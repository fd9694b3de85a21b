/*
 * Functional interface whose create() returns a Trait, so a lambda can serve as the factory.
 */
package dev.anima.api.trait;

@FunctionalInterface
public interface TraitFactory {

    Trait create();
}
