/*
 * Skin texture value paired with its signature, both kept as strings.
 */
package dev.anima.api.skin;

public record Skin(String value, String signature) {}
