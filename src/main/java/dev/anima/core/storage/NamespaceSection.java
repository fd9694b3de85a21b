/*
 * Exposes one named namespace of the storage provider as a DataView. Every read, write, remove and
 * key listing asks the supplier for the provider at that moment, so a section made before
 * StorageHolder.open() works once it has run, but not before.
 */
package dev.anima.core.storage;

import dev.anima.api.storage.StorageProvider;
import dev.anima.api.storage.StorageSection;

import java.util.Set;
import java.util.function.Supplier;

/** One namespace of the provider that is open at each call. */
public final class NamespaceSection extends StringDataView implements StorageSection {

    private final Supplier<StorageProvider> provider;
    private final String namespace;

    public NamespaceSection(Supplier<StorageProvider> provider, String namespace) {
        this.provider = provider;
        this.namespace = namespace;
    }

    @Override
    protected String read(String key) {
        return provider.get().get(namespace, key);
    }

    @Override
    protected void write(String key, String value) {
        provider.get().put(namespace, key, value);
    }

    @Override
    public void remove(String key) {
        provider.get().remove(namespace, key);
    }

    @Override
    public Set<String> keys() {
        // A key set built from the provider's all() for this namespace.
        return provider.get().all(namespace).keySet();
    }
}
