/*
 * Names the kind of editor screen a MenuHolder belongs to.
 */
package dev.anima.core.e.menu;

public enum MenuType {
    MODIFY, ACTIONS, TYPE_PICKER, EQUIPMENT, STATES, LIST, NPC_TYPE, SOUND_PICKER, ACTION_EDIT, CONDITION_PICKER, VISIBILITY, TRAITS;
}
