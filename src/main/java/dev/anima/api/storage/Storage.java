/*
 * Gives a StorageSection, a key-value view scoped to a namespace name.
 */
package dev.anima.api.storage;

public interface Storage {

    StorageSection namespace(String name);
}
