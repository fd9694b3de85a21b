/*
 * Handles clicks on MenuHolder screens by their MenuType. List screens work from the page number
 * and an NPC id; every other screen first finds the owning NPC, then a per-screen handler edits
 * the descriptor or its JSON action and visibility lists, saves, and opens the next screen. Slot
 * keys have the form "prefix:arg" or a bare word. Text input goes through a ChatPrompt that the
 * listener creates and registers for itself. The equipment screen is the only one that lets items
 * move, and its item slots are copied back to the NPC when it closes.
 */
package dev.anima.core.e.menu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.anima.api.condition.ConditionDefinition;
import dev.anima.api.editor.NpcMenuEntry;
import dev.anima.api.trait.TraitDefinition;
import dev.anima.core.action.ActionManager;
import dev.anima.core.editor.EditorToolRegistry;
import dev.anima.core.npc.EquipmentSlot;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcHelper;
import dev.anima.core.npc.NpcPose;
import dev.anima.core.npc.NpcRegistry;
import dev.anima.core.skin.NpcSkins;
import dev.anima.core.trait.TraitRegistry;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/**
 * Makes the NpcMenus buttons work: reads the key that the screen recorded for the clicked slot
 * and acts by the screen's type.
 */
public final class MenuListener implements Listener {

    private final NpcMenus menus;
    private final NpcRegistry npcs;
    private final ActionManager actions;
    private final TraitRegistry traits;
    private final EditorToolRegistry editor;
    private final NpcSkins skins;
    private final ChatPrompt prompt;

    public MenuListener(Plugin plugin, NpcMenus menus, NpcRegistry npcs, ActionManager actions, TraitRegistry traits, EditorToolRegistry editor, NpcSkins skins) {
        this.menus = menus;
        this.npcs = npcs;
        this.actions = actions;
        this.traits = traits;
        this.editor = editor;
        this.skins = skins;
        // Each MenuListener has its own prompt, registered with the same plugin.
        this.prompt = new ChatPrompt(plugin);
        Bukkit.getPluginManager().registerEvents(this.prompt, plugin);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory top = event.getInventory();
        if (!(top.getHolder() instanceof MenuHolder holder) || !(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        int raw = event.getRawSlot();
        // The equipment screen leaves its item slots and the player's inventory free; a shift
        // click there would move items into locked slots, where they would be lost on close.
        boolean own = raw >= top.getSize();
        // Cases: any other screen cancels every click. On the equipment screen, a click in the
        // player's own inventory (raw slot at or past the top size, such as 60 with a 54-slot top)
        // is cancelled only when it is a shift click, and a click in the top is cancelled unless
        // the slot is an equipment slot.
        if (holder.getType() != MenuType.EQUIPMENT || (own ? event.isShiftClick() : !NpcMenus.isEquipmentSlot(raw))) {
            event.setCancelled(true);
        }
        // Slots without a recorded key do nothing beyond the cancel above.
        String key = holder.getSlots().get(raw);
        if (key == null) {
            return;
        }
        // indexOf gives -1 when there is no colon, so arg is then the whole key: "npc:abc" gives
        // "abc", and "back" gives "back".
        String arg = key.substring(key.indexOf(':') + 1);
        if (holder.getType() == MenuType.LIST) {
            NpcDescriptor target = key.startsWith("npc:") ? this.npcs.get(UUID.fromString(arg)) : null;
            if (target != null) {
                this.menus.openMainMenu(player, target);
            } else {
                // Keys other than an existing NPC change the page by +1 for "nav:next", -1 for
                // "nav:prev", and 0 otherwise, which redraws the same page.
                this.menus.openNpcList(player, this.npcs.descriptors(), holder.getPage() + (key.equals("nav:next") ? 1 : key.equals("nav:prev") ? -1 : 0));
            }
            return;
        }
        // The owner may have been deleted while the screen was open; the menu then just closes.
        NpcDescriptor npc = this.npcs.get(holder.getOwner());
        if (npc == null) {
            player.closeInventory();
            return;
        }
        String side = holder.getClickSide();
        int page = holder.getPage();
        switch (holder.getType()) {
            case MODIFY -> this.modify(player, npc, key, arg);
            case NPC_TYPE -> this.npcType(player, npc, key, arg);
            case STATES -> this.states(player, npc, key);
            // Any slot on this screen that has a key leads back to the main menu.
            case EQUIPMENT -> this.menus.openMainMenu(player, npc);
            case VISIBILITY -> this.visibility(player, npc, key, arg);
            case ACTIONS -> this.actionList(player, npc, side, key, arg);
            case TYPE_PICKER -> this.typePicker(player, npc, side, key, arg);
            case SOUND_PICKER -> this.soundPicker(player, npc, side, page, key, arg, event.isLeftClick());
            // On the action editor, the holder's page holds the index of the action being edited.
            case ACTION_EDIT -> this.actionEdit(player, npc, side, page, key, arg);
            case CONDITION_PICKER -> this.conditionPicker(player, npc, side, page, key, arg);
            case TRAITS -> this.components(player, npc, key, arg, event.isRightClick());
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        Inventory top = event.getInventory();
        if (!(top.getHolder() instanceof MenuHolder holder)) {
            return;
        }
        for (int raw : event.getRawSlots()) {
            // A drag is cancelled on any other screen, and on the equipment screen when any
            // dragged slot lies in the top but outside the equipment slots; drags that stay in the
            // player's inventory are allowed.
            if (holder.getType() != MenuType.EQUIPMENT || raw < top.getSize() && !NpcMenus.isEquipmentSlot(raw)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        Inventory inv = event.getInventory();
        if (!(inv.getHolder() instanceof MenuHolder holder) || holder.getType() != MenuType.EQUIPMENT) {
            return;
        }
        NpcDescriptor npc = this.npcs.get(holder.getOwner());
        if (npc != null) {
            // Every slot is copied, including empty ones, where getItem returns null, so taking an
            // item out of the screen also takes it off the NPC.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                npc.setEquipment(slot, inv.getItem(NpcMenus.slotFor(slot)));
            }
        }
    }

    private void modify(Player p, NpcDescriptor npc, String key, String arg) {
        // ask runs back both after a change and on "cancel", so the main menu comes back either
        // way.
        Runnable back = () -> this.menus.openMainMenu(p, npc);
        switch (key) {
            case "label" -> this.ask(p, npc, "the new label", back, npc::setLabel);
            case "rename" -> this.ask(p, npc, "the new display name", back, npc::setName);
            case "hologram" -> this.ask(p, npc, "the hologram lines (separate them with |)", back,
                    v -> npc.setHologram(Arrays.stream(v.split("\\|")).map(String::trim).toList()));
            case "skin" -> this.ask(p, npc, "a player name or a skin image URL", back, v -> this.skin(p, npc, v));
            case "look" -> {
                npc.setLook(!npc.looksAtPlayers());
                back.run();
            }
            case "delete" -> {
                this.npcs.remove(npc);
                p.closeInventory();
            }
            case "states" -> this.menus.openStates(p, npc);
            case "equipment" -> this.menus.openEquipment(p, npc);
            case "visibility" -> this.menus.openVisibility(p, npc);
            case "actions" -> this.menus.openActions(p, npc, "right");
            case "components" -> this.menus.openComponents(p, npc);
            case "type" -> this.menus.openNpcTypePicker(p, npc);
            default -> {
                NpcMenuEntry entry = key.startsWith("entry:") ? this.editor.entry(arg) : null;
                if (entry != null) {
                    entry.onClick(p, npc);
                }
            }
        }
    }

    private void skin(Player p, NpcDescriptor npc, String text) {
        if (text.startsWith("http")) {
            // Text starting with "http" is used as a texture URL. The JsonPrimitive prints the URL
            // quoted and escaped inside the JSON, and the JSON is stored Base64-encoded as the
            // NPC's only skin.
            String json = "{\"textures\":{\"SKIN\":{\"url\":" + new JsonPrimitive(text) + "}}}";
            npc.setSkins(List.of(NpcSkins.create(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), null)));
            return;
        }
        // Any other text is looked up as a player name; the callback applies the skin only if the
        // NPC is still registered.
        this.skins.resolve(text, skin -> {
            if (skin == null) {
                p.sendMessage("Unknown player: " + text + "; the skin is unchanged.");
            } else if (this.npcs.get(npc.id()) != null) {
                npc.applySkin(skin);
            }
        });
    }

    private void npcType(Player p, NpcDescriptor npc, String key, String arg) {
        Runnable back = () -> this.menus.openNpcTypePicker(p, npc);
        if (key.startsWith("settype:")) {
            npc.setType(arg);
            back.run();
        } else if (key.equals("manual")) {
            this.ask(p, npc, "an entity name (such as zombie)", back, v -> {
                String type = v.toLowerCase(Locale.ROOT);
                // The name is lowercased before the check; for an unknown type only a message is
                // sent, and ask still reopens the picker.
                if (NpcHelper.toEntityType(type) == null) {
                    p.sendMessage("Unknown entity type: " + v);
                } else {
                    npc.setType(type);
                }
            });
        } else {
            this.menus.openMainMenu(p, npc);
        }
    }

    private void states(Player p, NpcDescriptor npc, String key) {
        switch (key) {
            // Poses cycle in declaration order, and the last wraps to the first.
            case "pose" -> npc.setPose(NpcPose.values()[(npc.pose().ordinal() + 1) % NpcPose.values().length]);
            case "sprint" -> npc.setSprinting(!npc.isSprinting());
            case "glow" -> npc.setGlowing(!npc.isGlowing());
            case "fire" -> npc.setOnFire(!npc.isOnFire());
            default -> {
                this.menus.openMainMenu(p, npc);
                // Unknown keys leave for the main menu and return early, so only a real toggle
                // redraws the states screen with the new value.
                return;
            }
        }
        this.menus.openStates(p, npc);
    }

    private void visibility(Player p, NpcDescriptor npc, String key, String arg) {
        switch (key) {
            // Index -1 marks the visibility list in conditionPicker and conditionsOf; the side
            // passed here is then unused.
            case "addcond" -> this.menus.openConditionPicker(p, npc, "right", -1);
            case "back" -> this.menus.openMainMenu(p, npc);
            default -> {
                // Any other key's arg is the position of the condition to remove.
                this.removeAt(npc, this.npcs.visibility().conditionsFor(npc), arg);
                this.menus.openVisibility(p, npc);
            }
        }
    }

    private void actionList(Player p, NpcDescriptor npc, String side, String key, String arg) {
        switch (key) {
            // Switches between the left and right lists.
            case "toggle" -> this.menus.openActions(p, npc, "left".equals(side) ? "right" : "left");
            case "add" -> this.menus.openTypePicker(p, npc, side);
            case "back" -> this.menus.openMainMenu(p, npc);
            // Any other key's arg is the index of the action to edit.
            default -> this.menus.openActionEditor(p, npc, side, Integer.parseInt(arg));
        }
    }

    private void typePicker(Player p, NpcDescriptor npc, String side, String key, String arg) {
        if (key.equals("back")) {
            this.menus.openActions(p, npc, side);
        } else if (arg.equals("sound")) {
            this.menus.openSoundPicker(p, npc, side, 0);
        } else {
            // Cancel returns to the type picker; an answer adds the action, and addAction opens
            // its editor.
            this.askThen(p, npc, "the value of the " + arg + " action", () -> this.menus.openTypePicker(p, npc, side),
                    v -> this.addAction(p, npc, side, arg, v));
        }
    }

    private void soundPicker(Player p, NpcDescriptor npc, String side, int page, String key, String arg, boolean left) {
        switch (key) {
            case "nav:prev" -> this.menus.openSoundPicker(p, npc, side, page - 1);
            case "nav:next" -> this.menus.openSoundPicker(p, npc, side, page + 1);
            case "manual" -> this.askThen(p, npc, "the sound key", () -> this.menus.openSoundPicker(p, npc, side, page), v -> {
                // The typed key is played to the player before the action is added.
                p.playSound(p.getLocation(), v, 1, 1);
                this.addAction(p, npc, side, "sound", v);
            });
            case "back" -> this.menus.openTypePicker(p, npc, side);
            default -> {
                p.playSound(p.getLocation(), arg, 1, 1);
                // Any click plays the sound as a preview; only a left click adds it.
                if (left) {
                    this.addAction(p, npc, side, "sound", arg);
                }
            }
        }
    }

    private void actionEdit(Player p, NpcDescriptor npc, String side, int index, String key, String arg) {
        switch (key) {
            case "addcond" -> this.menus.openConditionPicker(p, npc, side, index);
            case "removeaction" -> {
                this.removeAt(npc, this.actions.actionsFor(npc, side), String.valueOf(index));
                this.menus.openActions(p, npc, side);
            }
            case "back" -> this.menus.openActions(p, npc, side);
            default -> {
                // Any other key's arg is a condition position within this action; nothing is
                // removed when the action index no longer exists.
                JsonArray conditions = this.conditionsOf(npc, side, index);
                if (conditions != null) {
                    this.removeAt(npc, conditions, arg);
                }
                this.menus.openActionEditor(p, npc, side, index);
            }
        }
    }

    private void conditionPicker(Player p, NpcDescriptor npc, String side, int index, String key, String name) {
        // The sign of the index picks the screen to return to: visibility for -1, otherwise the
        // action editor.
        Runnable done = index < 0 ? () -> this.menus.openVisibility(p, npc) : () -> this.menus.openActionEditor(p, npc, side, index);
        ConditionDefinition definition = key.startsWith("cond:") ? this.actions.condition(name) : null;
        if (definition != null && definition.needsValue()) {
            this.askThen(p, npc, "the value for " + definition.displayName() + " (" + definition.hint() + ")",
                    () -> this.menus.openConditionPicker(p, npc, side, index), v -> {
                        this.addCondition(npc, side, index, name, v);
                        done.run();
                    });
            return;
        }
        if (key.startsWith("cond:")) {
            // A "cond:" key whose definition needs no value, or has none at all, adds the
            // condition without a value; other keys only go back.
            this.addCondition(npc, side, index, name, null);
        }
        done.run();
    }

    private void components(Player p, NpcDescriptor npc, String key, String id, boolean right) {
        TraitDefinition definition = this.traits.definition(id);
        if (key.equals("back")) {
            this.menus.openMainMenu(p, npc);
            return;
        }
        // Cases: a click on a missing trait attaches it; a right click on an attached trait
        // detaches it; a left click on an attached trait with an editor opens that editor and
        // skips the redraw.
        if (!npc.hasTrait(id)) {
            npc.attachTrait(id);
        } else if (right) {
            npc.detachTrait(id);
        } else if (definition != null && definition.hasEditor()) {
            definition.openEditor(p, npc);
            return;
        }
        this.menus.openComponents(p, npc);
    }

    private void addAction(Player p, NpcDescriptor npc, String side, String type, String value) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("value", value);
        JsonArray list = this.actions.actionsFor(npc, side);
        list.add(action);
        npc.save();
        // The new action is last, so a list that had 2 entries opens the editor at index 2.
        this.menus.openActionEditor(p, npc, side, list.size() - 1);
    }

    private void addCondition(NpcDescriptor npc, String side, int index, String type, String value) {
        JsonArray conditions = this.conditionsOf(npc, side, index);
        if (conditions == null) {
            return;
        }
        JsonObject condition = new JsonObject();
        condition.addProperty("type", type);
        // When no value is given, the key is left out, and ConditionRegistry.string reads it as
        // "".
        if (value != null) {
            condition.addProperty("value", value);
        }
        conditions.add(condition);
        npc.save();
    }

    /**
     * The visibility conditions for index -1, else the action's (created when missing); null for
     * a stale action index.
     */
    private JsonArray conditionsOf(NpcDescriptor npc, String side, int index) {
        if (index < 0) {
            return this.npcs.visibility().conditionsFor(npc);
        }
        JsonArray list = this.actions.actionsFor(npc, side);
        if (index >= list.size()) {
            return null;
        }
        JsonObject action = list.get(index).getAsJsonObject();
        if (!action.has("conditions")) {
            // An action's conditions array is created on first use, so later additions land in the
            // stored object.
            action.add("conditions", new JsonArray());
        }
        return action.getAsJsonArray("conditions");
    }

    private void removeAt(NpcDescriptor npc, JsonArray array, String position) {
        int index = Integer.parseInt(position);
        // Out-of-range positions are ignored without saving.
        if (index >= 0 && index < array.size()) {
            array.remove(index);
            npc.save();
        }
    }

    private void ask(Player p, NpcDescriptor npc, String question, Runnable reopen, Consumer<String> change) {
        this.askThen(p, npc, question, reopen, v -> {
            // The change is applied first, and then the same screen is reopened, just as on
            // cancel.
            change.accept(v);
            reopen.run();
        });
    }

    /**
     * The answer opens the next screen itself. An NPC deleted while the player was typing is left
     * alone, since a setter would save it back.
     */
    private void askThen(Player p, NpcDescriptor npc, String question, Runnable reopen, Consumer<String> answer) {
        this.prompt.ask(p, question, reopen, v -> {
            if (this.npcs.get(npc.id()) != null) {
                answer.accept(v);
            }
        });
    }
}
