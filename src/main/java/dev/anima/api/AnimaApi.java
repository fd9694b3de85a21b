/*
 * Single entry point to the NPC system's services and registries: traits, actions, conditions, NPC
 * lookup, editor hooks, menus, skins, storage, navigation and combat. Each accessor returns one
 * service, and the interface holds no state of its own.
 */
package dev.anima.api;

import dev.anima.api.action.ActionRegistry;
import dev.anima.api.combat.CombatService;
import dev.anima.api.condition.ConditionRegistry;
import dev.anima.api.editor.EditorApi;
import dev.anima.api.navigation.NavigationService;
import dev.anima.api.npc.NpcService;
import dev.anima.api.skin.SkinService;
import dev.anima.api.storage.Storage;
import dev.anima.api.storage.StorageProviders;
import dev.anima.api.trait.TraitRegistry;
import dev.anima.api.ui.Menus;

public interface AnimaApi {

    TraitRegistry traits();

    ActionRegistry actions();

    ConditionRegistry conditions();

    NpcService npcs();

    EditorApi editor();

    Menus ui();

    SkinService skins();

    Storage storage();

    StorageProviders storageProviders();

    NavigationService navigation();

    CombatService combat();
}
