/*
 * Origin categories passed to CombatService.damage: melee, projectile or plugin.
 */
package dev.anima.api.combat;

public enum DamageSource {
    MELEE,
    PROJECTILE,
    PLUGIN
}
