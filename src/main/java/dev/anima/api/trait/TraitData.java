/*
 * DataView type handed to a trait's onLoad and onSave hooks.
 */
package dev.anima.api.trait;

import dev.anima.api.data.DataView;

public interface TraitData extends DataView {}
