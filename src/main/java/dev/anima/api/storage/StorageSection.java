/*
 * Marker type giving storage namespaces the full DataView key-value interface.
 */
package dev.anima.api.storage;

import dev.anima.api.data.DataView;

public interface StorageSection extends DataView {}
