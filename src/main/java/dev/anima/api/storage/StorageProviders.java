/*
 * Registry of StorageProvider backends keyed by name.
 */
package dev.anima.api.storage;

public interface StorageProviders {

    void register(String name, StorageProvider provider);

    boolean isRegistered(String name);
}
