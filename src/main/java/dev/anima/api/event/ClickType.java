/*
 * Click kinds reported with NPC interactions: left or right, each optionally with shift.
 */
package dev.anima.api.event;

public enum ClickType {
    LEFT,
    RIGHT,
    SHIFT_LEFT,
    SHIFT_RIGHT
}
