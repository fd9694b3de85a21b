/*
 * Builds the chest-style NPC editor screens: main menu, NPC list, components, actions and their
 * editor, visibility, poses, equipment, and pickers for action types, conditions, sounds and
 * entity types. Every open method creates a fresh MenuHolder tagged with a MenuType and the NPC
 * id, then builds the inventory through createInventory so holder and inventory reference each
 * other. It places items and registers clickable slots under string keys such as "npc:<id>",
 * "cond:<n>" or "back". Slots without a key are decoration. Paged screens clamp the requested page
 * and store it in the holder.
 */
package dev.anima.core.e.menu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.anima.api.condition.ConditionDefinition;
import dev.anima.api.editor.NpcMenuEntry;
import dev.anima.api.trait.TraitDefinition;
import dev.anima.api.ui.Menus;
import dev.anima.core.action.ActionManager;
import dev.anima.core.action.ActionTypes;
import dev.anima.core.action.SoundCatalog;
import dev.anima.core.editor.EditorToolRegistry;
import dev.anima.core.npc.EquipmentSlot;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcTypes;
import dev.anima.core.npc.Visibility;
import dev.anima.core.trait.TraitRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class NpcMenus {

    /**
     * Slot 22 is the middle column of the third row, in both 27- and 54-slot inventories.
     */
    public static final int MIDDLE_SLOT = 22;
    /**
     * Actions fill slots 0–17 only, keeping them clear of the back, toggle and add buttons at 18,
     * 20 and 22.
     */
    private static final int ACTION_LIMIT = 18;
    /**
     * Picker entries stop at slot 17, so they never cover the back button at 18 or the done button
     * at 22.
     */
    private static final int PICKER_LIMIT = 18;
    /**
     * Five full rows of a 54-slot inventory; the sixth row (45–53) is left for navigation and back
     * buttons.
     */
    private static final int PAGE_SIZE = 45;
    /**
     * Indexed by EquipmentSlot ordinal, one row below the slot labels placed at 1–6. This assumes
     * EquipmentSlot has at most six constants.
     */
    private static final int[] EQUIPMENT_SLOTS = {10, 11, 12, 13, 14, 15};
    /**
     * Fifth row of the main menu; addon entries past the seventh get no button.
     */
    private static final int[] ADDON_SLOTS = {37, 38, 39, 40, 41, 42, 43};

    /**
     * Linear scan over the six equipment slots; any other slot, including the labels and the back
     * button, returns false.
     */
    public static boolean isEquipmentSlot(int slot) {
        for (int equipmentSlot : EQUIPMENT_SLOTS) {
            if (equipmentSlot == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps by ordinal, e.g. the constant with ordinal 2 lands in slot 12.
     */
    public static int slotFor(EquipmentSlot equipmentSlot) {
        return EQUIPMENT_SLOTS[equipmentSlot.ordinal()];
    }

    /**
     * Supplies stored actions, action counts, and the registered action type and condition names.
     */
    private final ActionManager registry;
    private final EditorToolRegistry addons;
    private final Visibility visibility;
    private final TraitRegistry traits;
    private final Menus menus;

    public NpcMenus(ActionManager registry, EditorToolRegistry addons, Visibility visibility, TraitRegistry traits, Menus menus) {
        this.registry = registry;
        this.addons = addons;
        this.visibility = visibility;
        this.traits = traits;
        this.menus = menus;
    }

    /**
     * Lays out the 54-slot main menu. The NPC summary head sits in slot 4 and editing buttons sit
     * in rows two and three. The addon header is at 31, with addon buttons below it.
     */
    public void openMainMenu(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.MODIFY, npc.id());
        Inventory inv = createInventory(holder, "Anima — " + npc.label(), 54);
        fillBackground(inv);
        inv.setItem(4, this.npcHead(npc));
        this.setButton(inv, holder, 10, "type", this.buildItem(Material.WITHER_SKELETON_SKULL, "Type: " + npc.type(), "player or mob"));
        this.setButton(inv, holder, 11, "label", this.buildItem(Material.NAME_TAG, "Label: " + npc.label(), "admin identifier (chat)"));
        this.setButton(inv, holder, 12, "rename", this.buildItem(Material.WRITABLE_BOOK, "Display name: " + npc.name(), "click to rename (chat)"));
        if (npc.isPlayer()) {
            this.setButton(inv, holder, 13, "skin", this.buildItem(Material.PLAYER_HEAD, "Change skin", "player name or image URL (chat)"));
        } else {
            inv.setItem(13, this.buildItem(Material.BARRIER, "Skin: player only", "not available for mobs"));
        }
        this.setButton(inv, holder, 14, "look", this.buildItem(Material.ENDER_EYE, "Look at players: " + (npc.looksAtPlayers() ? "on" : "off"), "click to toggle"));
        this.setButton(inv, holder, 15, "hologram", this.buildItem(Material.OAK_SIGN, "Hologram", "name + custom lines above"));
        this.setButton(inv, holder, 16, "states", this.buildItem(Material.CAMPFIRE, "Poses & effects", "sneak / sleep / swim / glow / fire"));
        this.setButton(inv, holder, 20, "equipment", this.buildItem(Material.ARMOR_STAND, "Equipment", "helmet / armor / hands"));
        // An empty condition array is shown as visible to everyone; otherwise each condition is
        // listed under the header.
        JsonArray conditions = this.visibility.conditionsFor(npc);
        ArrayList<String> visLore = new ArrayList<>();
        if (conditions.isEmpty()) {
            visLore.add("visible to everyone");
        } else {
            visLore.add("visible only if:");
            visLore.addAll(this.describeConditions(conditions));
        }
        this.setButton(inv, holder, 21, "visibility", this.buildItem(Material.SPYGLASS, "Visibility", visLore));
        // The count shown covers right-click actions only; left-click actions are not included.
        this.setButton(inv, holder, 22, "actions", this.buildItem(Material.REPEATER, "Click actions", this.registry.countActions(npc, "right") + " action(s)"));
        this.setButton(inv, holder, 23, "components", this.buildItem(Material.CHEST, "Components", npc.traitIds().size() + " attached"));
        this.setButton(inv, holder, 24, "delete", this.buildItem(Material.BARRIER, "Delete NPC", "permanent"));
        // Copied into a list so entries can be read by index alongside ADDON_SLOTS.
        List<NpcMenuEntry> addonEntries = new ArrayList<>(this.addons.getMenuEntries());
        inv.setItem(31, this.buildItem(Material.NETHER_STAR, "Addons", addonEntries.isEmpty() ? "no addons installed" : addonEntries.size() + " installed"));
        for (int index = 0; index < addonEntries.size() && index < ADDON_SLOTS.length; ++index) {
            NpcMenuEntry entry = addonEntries.get(index);
            this.setButton(inv, holder, ADDON_SLOTS[index], "entry:" + entry.id(), this.buildItem(entry.material(), entry.displayName(), "addon"));
        }
        admin.openInventory(inv);
    }

    /**
     * Lists every trait definition sorted by display name, one per slot from 0. Each is keyed
     * "trait:<id>" and its lore depends on whether the NPC has that trait.
     */
    public void openComponents(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.TRAITS, npc.id());
        Inventory inv = this.createInventory(holder, "Components — " + npc.name(), 54);
        this.fillBackground(inv);
        List<TraitDefinition> definitions = new ArrayList<>(this.traits.definitions());
        definitions.sort(Comparator.comparing(TraitDefinition::displayName));
        int slot = 0;
        for (TraitDefinition def : definitions) {
            // At most 45 definitions are shown, with no paging; the rest are dropped.
            if (slot >= PAGE_SIZE) break;
            boolean attached = npc.hasTrait(def.id());
            ArrayList<String> lore = new ArrayList<>();
            if (attached) {
                lore.add("Attached");
                if (def.hasEditor()) lore.add("left click: edit");
                lore.add("right click: detach");
            } else {
                lore.add("Not attached");
                lore.add("click to attach");
            }
            this.setButton(inv, holder, slot, "trait:" + def.id(), this.buildItem(def.icon(), def.displayName(), lore));
            ++slot;
        }
        // Only shown when no definitions exist at all, in the empty middle of the grid.
        if (definitions.isEmpty()) {
            inv.setItem(MIDDLE_SLOT, this.buildItem(Material.BARRIER, "No components available", "install an addon that adds one"));
        }
        this.setButton(inv, holder, 49, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    /**
     * Puts the same filler item in every slot. It must run before any button is placed, since it
     * overwrites whatever is already there.
     */
    private void fillBackground(Inventory inv) {
        ItemStack filler = this.menus.filler();
        for (int slot = 0; slot < inv.getSize(); ++slot) {
            inv.setItem(slot, filler);
        }
    }

    private ItemStack npcHead(NpcDescriptor npc) {
        Location loc = npc.location();
        // Coordinates are cut to int toward zero, e.g. x = -3.7 shows as -3. A location without a
        // world shows "?".
        String place = loc.getWorld() == null ? "?" : loc.getWorld().getName() + " " + (int) loc.getX() + ", " + (int) loc.getY() + ", " + (int) loc.getZ();
        return this.buildItem(npc.isPlayer() ? Material.PLAYER_HEAD : this.materialFor(npc.type()), npc.label(), List.of("Display name: " + npc.name(), "Type: " + npc.type(), place));
    }

    /**
     * Paging example: 100 NPCs gives (100 + 44) / 45 = 3 pages. A request for page 7 clamps to 2,
     * which shows NPCs 90–99 in slots 0–9. An empty list still yields one page.
     */
    public void openNpcList(Player admin, List<NpcDescriptor> npcs, int requestedPage) {
        int pages = Math.max(1, (npcs.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(0, Math.min(requestedPage, pages - 1));
        // The owner is null because the list covers many NPCs, not one.
        MenuHolder holder = new MenuHolder(MenuType.LIST, null);
        holder.setPage(page);
        Inventory inv = this.createInventory(holder, "NPC (" + npcs.size() + ")", 54);
        int start = page * PAGE_SIZE;
        for (int offset = 0; offset < PAGE_SIZE && start + offset < npcs.size(); ++offset) {
            NpcDescriptor npc = npcs.get(start + offset);
            this.setButton(inv, holder, offset, "npc:" + npc.id(), this.npcItem(npc));
        }
        if (page > 0) {
            this.setButton(inv, holder, 45, "nav:prev", this.buildItem(Material.ARROW, "Previous page", (String) null));
        }
        // The page indicator is never registered, so clicking it resolves to no key.
        inv.setItem(49, this.buildItem(Material.PAPER, "Page " + (page + 1) + "/" + pages, npcs.size() + " NPC(s)"));
        // On the last page there is no next button, e.g. 45 NPCs give one page and neither arrow
        // appears.
        if (page < pages - 1) {
            this.setButton(inv, holder, 53, "nav:next", this.buildItem(Material.ARROW, "Next page", (String) null));
        }
        admin.openInventory(inv);
    }

    private ItemStack npcItem(NpcDescriptor npc) {
        // Unlike npcHead, mobs always show a skeleton skull here instead of a per-type icon.
        Material icon = npc.isPlayer() ? Material.PLAYER_HEAD : Material.SKELETON_SKULL;
        Location loc = npc.location();
        String place = loc.getWorld() == null ? "?" : loc.getWorld().getName() + " " + (int) loc.getX() + "," + (int) loc.getY() + "," + (int) loc.getZ();
        return this.buildItem(icon, npc.label(), List.of("Name: " + npc.name(), "Type: " + npc.type(), place, "click to edit"));
    }

    /**
     * Places the item and its key together. Placing again on the same slot replaces both the item
     * and the key.
     */
    private void setButton(Inventory inv, MenuHolder holder, int slot, String key, ItemStack item) {
        inv.setItem(slot, item);
        holder.getSlots().put(slot, key);
    }

    /**
     * Each element must be a JSON object with a "type" string; "value" is optional. For example,
     * {"type":"a","value":"b"} becomes " · a = b", and an empty or absent value gives just " · a".
     */
    private List<String> describeConditions(JsonArray conditions) {
        ArrayList<String> lines = new ArrayList<>();
        for (int index = 0; index < conditions.size(); ++index) {
            JsonObject condition = conditions.get(index).getAsJsonObject();
            String value = condition.has("value") ? condition.get("value").getAsString() : "";
            lines.add(" · " + condition.get("type").getAsString() + (value.isEmpty() ? "" : " = " + value));
        }
        return lines;
    }

    /**
     * Converts the lore list to the varargs array Menus.icon takes; an empty list gives an item
     * with no lore lines.
     */
    private ItemStack buildItem(Material material, String name, List<String> lore) {
        return this.menus.icon(material, name, lore.toArray(new String[0]));
    }

    /**
     * Shows up to 18 actions for one click side in slots 0–17, keyed "act:<index>" with a 0-based
     * index. Display titles are 1-based, e.g. slot 0 reads "1. <type>". Any side other than "left"
     * is titled and toggled as right, but the raw string is still passed to actionsFor and kept in
     * the holder.
     */
    public void openActions(Player admin, NpcDescriptor npc, String clickSide) {
        MenuHolder holder = new MenuHolder(MenuType.ACTIONS, npc.id());
        holder.setClickSide(clickSide);
        String title = ("left".equals(clickSide) ? "Left" : "Right") + "-click actions — " + npc.name();
        Inventory inv = this.createInventory(holder, title, 27);
        JsonArray actions = this.registry.actionsFor(npc, clickSide);
        for (int index = 0; index < actions.size() && index < ACTION_LIMIT; ++index) {
            JsonObject action = actions.get(index).getAsJsonObject();
            ArrayList<String> lore = new ArrayList<>();
            String value = action.has("value") ? action.get("value").getAsString() : "";
            if (!value.isEmpty()) {
                lore.add(value);
            }
            // Conditions are listed only when the array exists and has entries.
            if (action.has("conditions") && !action.getAsJsonArray("conditions").isEmpty()) {
                lore.add("only if:");
                lore.addAll(this.describeConditions(action.getAsJsonArray("conditions")));
            }
            lore.add("click to edit");
            inv.setItem(index, this.buildItem(Material.PAPER, index + 1 + ". " + action.get("type").getAsString(), lore));
            holder.getSlots().put(index, "act:" + index);
        }
        // The toggle targets the opposite side, e.g. editing "left" offers "right", and editing
        // anything else offers "left".
        String other = "left".equals(clickSide) ? "right" : "left";
        this.setButton(inv, holder, 20, "toggle", this.buildItem(Material.LEVER, "Switch to " + other + "-click", "now editing " + clickSide + "-click actions"));
        this.setButton(inv, holder, 22, "add", this.buildItem(Material.EMERALD, "Add an action", "left click"));
        this.setButton(inv, holder, 18, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    /**
     * An index outside the current action list, such as one left over after a removal, falls back
     * to the action list screen.
     */
    public void openActionEditor(Player admin, NpcDescriptor npc, String clickSide, int index) {
        JsonArray actions = this.registry.actionsFor(npc, clickSide);
        if (index < 0 || index >= actions.size()) {
            this.openActions(admin, npc, clickSide);
            return;
        }
        JsonObject action = actions.get(index).getAsJsonObject();
        MenuHolder holder = new MenuHolder(MenuType.ACTION_EDIT, npc.id());
        // The page field carries the action index, so the editor's buttons know which action they
        // act on.
        holder.setPage(index);
        holder.setClickSide(clickSide);
        Inventory inv = this.createInventory(holder, "Action " + (index + 1), 27);
        this.fillBackground(inv);
        inv.setItem(4, this.buildItem(Material.REPEATER, action.get("type").getAsString(), action.has("value") ? action.get("value").getAsString() : ""));
        if (action.has("conditions")) {
            JsonArray conditions = action.getAsJsonArray("conditions");
            // At most nine conditions are shown, in row two (slots 9–17), keyed "cond:<position>"
            // so a click removes by position.
            for (int slot = 0; slot < conditions.size() && slot < 9; ++slot) {
                JsonObject condition = conditions.get(slot).getAsJsonObject();
                String value = condition.has("value") ? condition.get("value").getAsString() : "";
                this.setButton(inv, holder, 9 + slot, "cond:" + slot, this.buildItem(Material.LEVER, condition.get("type").getAsString(), value + " · click to remove"));
            }
        }
        this.setButton(inv, holder, 20, "addcond", this.buildItem(Material.EMERALD, "Add condition", "run only if..."));
        this.setButton(inv, holder, 22, "removeaction", this.buildItem(Material.BARRIER, "Remove action", (String) null));
        this.setButton(inv, holder, 24, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    /**
     * Uses the same layout as the action editor. Conditions are read from the visibility store and
     * must all pass, and there is no remove-action button.
     */
    public void openVisibility(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.VISIBILITY, npc.id());
        Inventory inv = this.createInventory(holder, "Visibility — who can see", 27);
        this.fillBackground(inv);
        inv.setItem(4, this.buildItem(Material.SPYGLASS, "Visible if ALL conditions pass", "no condition = visible to everyone"));
        JsonArray conditions = this.visibility.conditionsFor(npc);
        for (int index = 0; index < conditions.size() && index < 9; ++index) {
            JsonObject condition = conditions.get(index).getAsJsonObject();
            String value = condition.has("value") ? condition.get("value").getAsString() : "";
            this.setButton(inv, holder, 9 + index, "cond:" + index, this.buildItem(Material.LEVER, condition.get("type").getAsString(), value + " · click to remove"));
        }
        this.setButton(inv, holder, 20, "addcond", this.buildItem(Material.EMERALD, "Add condition", "gate who sees this NPC"));
        this.setButton(inv, holder, 24, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    /**
     * Serves both action conditions and visibility conditions. An actionIndex of -1 marks
     * visibility and is stored in the page field for the click handler.
     */
    public void openConditionPicker(Player admin, NpcDescriptor npc, String clickSide, int actionIndex) {
        MenuHolder holder = new MenuHolder(MenuType.CONDITION_PICKER, npc.id());
        holder.setPage(actionIndex);
        holder.setClickSide(clickSide);
        Inventory inv = this.createInventory(holder, "Add a condition", 27);
        this.fillBackground(inv);
        ArrayList<String> names = new ArrayList<>(this.registry.conditionNames());
        names.sort(String::compareTo);
        // Cooldown only applies to actions, not to visibility (index -1)
        if (actionIndex != -1) {
            // Appended after sorting, so cooldown is always the last entry, not in alphabetical
            // order.
            names.add("cooldown");
        }
        int slot = 0;
        for (String name : names) {
            if (slot >= PICKER_LIMIT) break;
            // Each name, including cooldown, is looked up through the action registry for its
            // display name and hint.
            ConditionDefinition definition = this.registry.condition(name);
            this.setButton(inv, holder, slot, "cond:" + name, this.buildItem(Material.LEVER, definition.displayName(), definition.hint()));
            ++slot;
        }
        this.setButton(inv, holder, 22, "done", this.buildItem(Material.LIME_DYE, "No condition / Done", "finish this action"));
        admin.openInventory(inv);
    }

    /**
     * Lists up to 18 action types in alphabetical order, keyed "type:<name>", with the click side
     * kept in the holder for the next step.
     */
    public void openTypePicker(Player admin, NpcDescriptor npc, String clickSide) {
        MenuHolder holder = new MenuHolder(MenuType.TYPE_PICKER, npc.id());
        holder.setClickSide(clickSide);
        Inventory inv = this.createInventory(holder, "Action type", 27);
        ArrayList<String> names = new ArrayList<>(this.registry.actionTypeNames());
        names.sort(String::compareTo);
        int slot = 0;
        for (String name : names) {
            if (slot >= PICKER_LIMIT) break;
            ActionTypes.ActionType type = ActionTypes.get(name);
            inv.setItem(slot, this.buildItem(type.icon(), type.displayName(), List.of(type.description())));
            holder.getSlots().put(slot, "type:" + name);
            ++slot;
        }
        // Registered by hand rather than through setButton, with the same effect: slot 18 maps to
        // "back".
        inv.setItem(18, this.buildItem(Material.ARROW, "Back", (String) null));
        holder.getSlots().put(18, "back");
        admin.openInventory(inv);
    }

    /**
     * Pages through the sound catalog with the same arithmetic as openNpcList, keyed
     * "sound:<key>". The bottom row holds previous and next arrows only when a neighbouring page
     * exists. Manual entry is at 48 and back is at 49.
     */
    public void openSoundPicker(Player admin, NpcDescriptor npc, String clickSide, int requestedPage) {
        int entryCount = SoundCatalog.entries.size();
        int pageCount = Math.max(1, (entryCount + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(0, Math.min(requestedPage, pageCount - 1));
        MenuHolder holder = new MenuHolder(MenuType.SOUND_PICKER, npc.id());
        holder.setClickSide(clickSide);
        holder.setPage(page);
        Inventory inv = this.createInventory(holder, "Pick a sound", 54);
        int start = page * PAGE_SIZE;
        for (int offset = 0; offset < PAGE_SIZE && start + offset < entryCount; ++offset) {
            SoundCatalog.SoundEntry entry = SoundCatalog.entries.get(start + offset);
            this.setButton(inv, holder, offset, "sound:" + entry.key(), this.buildItem(entry.icon(), entry.title(), List.of(entry.key(), "left click = add + preview", "right click = preview only")));
        }
        if (page > 0) {
            this.setButton(inv, holder, 45, "nav:prev", this.buildItem(Material.ARROW, "Previous page", (String) null));
        }
        this.setButton(inv, holder, 48, "manual", this.buildItem(Material.WRITABLE_BOOK, "Other sound...", "type the sound key in chat"));
        this.setButton(inv, holder, 49, "back", this.buildItem(Material.BARRIER, "Back", (String) null));
        if (page < pageCount - 1) {
            this.setButton(inv, holder, 53, "nav:next", this.buildItem(Material.ARROW, "Next page", (String) null));
        }
        admin.openInventory(inv);
    }

    /**
     * Shows up to 45 NPC types without paging, keyed "settype:<id>". The NPC's current type is
     * marked in its lore.
     */
    public void openNpcTypePicker(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.NPC_TYPE, npc.id());
        Inventory inv = this.createInventory(holder, "NPC type — " + npc.name(), 54);
        List<NpcTypes.NpcType> types = NpcTypes.types;
        for (int index = 0; index < types.size() && index < PAGE_SIZE; ++index) {
            NpcTypes.NpcType type = types.get(index);
            String hint = type.id().equals(npc.type()) ? "current type" : "click to apply";
            this.setButton(inv, holder, index, "settype:" + type.id(), this.buildItem(this.materialFor(type.id()), type.displayName(), hint));
        }
        this.setButton(inv, holder, 48, "manual", this.buildItem(Material.WRITABLE_BOOK, "Other type...", "type the entity name in chat"));
        this.setButton(inv, holder, 50, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    /**
     * For anything other than "player", this looks for a spawn egg named after the id, e.g.
     * "zombie" becomes ZOMBIE_SPAWN_EGG. The switch is reached only when matchMaterial finds no
     * such material, and unknown ids fall back to an egg.
     */
    private Material materialFor(String typeId) {
        if (typeId.equals("player")) {
            return Material.PLAYER_HEAD;
        }
        Material egg = Material.matchMaterial(typeId.toUpperCase() + "_SPAWN_EGG");
        if (egg != null) {
            return egg;
        }
        // Entities without a spawn egg get a representative item
        return switch (typeId) {
            case "iron_golem" -> Material.IRON_BLOCK;
            case "snow_golem" -> Material.CARVED_PUMPKIN;
            case "wither" -> Material.NETHER_STAR;
            case "armor_stand" -> Material.ARMOR_STAND;
            default -> Material.EGG;
        };
    }

    /**
     * Pose cycling and sprint are offered only for player NPCs. Mobs see unclickable barriers in
     * slots 10 and 12, while glow and fire are offered for both.
     */
    public void openStates(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.STATES, npc.id());
        Inventory inv = this.createInventory(holder, "Poses & effects — " + npc.name(), 27);
        this.fillBackground(inv);
        if (npc.isPlayer()) {
            this.setButton(inv, holder, 10, "pose", this.buildItem(Material.ARMOR_STAND, "Pose: " + npc.pose().label(), "click to cycle"));
            this.setButton(inv, holder, 12, "sprint", this.buildItem(Material.FEATHER, "Sprint: " + this.onOff(npc.isSprinting()), "click to toggle"));
        } else {
            inv.setItem(10, this.buildItem(Material.BARRIER, "Pose: player only", "not available for mobs"));
            inv.setItem(12, this.buildItem(Material.BARRIER, "Sprint: player only", "not available for mobs"));
        }
        this.setButton(inv, holder, 14, "glow", this.buildItem(Material.GLOWSTONE_DUST, "Glow: " + this.onOff(npc.isGlowing()), "click to toggle"));
        this.setButton(inv, holder, 16, "fire", this.buildItem(Material.FLINT_AND_STEEL, "Fire: " + this.onOff(npc.isOnFire()), "click to toggle"));
        this.setButton(inv, holder, 18, "back", this.buildItem(Material.ARROW, "Back", (String) null));
        admin.openInventory(inv);
    }

    private String onOff(boolean state) {
        return state ? "on" : "off";
    }

    /**
     * Left without filler so the admin can drop items into the empty slots. Labels sit at 1–6 and
     * the matching item slots at 10–15, by EquipmentSlot order. The item slots are not registered
     * as buttons; only the back button at the middle slot is.
     */
    public void openEquipment(Player admin, NpcDescriptor npc) {
        MenuHolder holder = new MenuHolder(MenuType.EQUIPMENT, npc.id());
        Inventory inv = this.createInventory(holder, "Equipment — drag your items", 27);
        EquipmentSlot[] slots = EquipmentSlot.values();
        for (int index = 0; index < slots.length; ++index) {
            EquipmentSlot slot = slots[index];
            inv.setItem(1 + index, this.buildItem(slot.icon(), slot.label(), "drag an item into the slot below"));
            ItemStack item = npc.getEquipment(slot);
            // Empty or air equipment leaves the slot empty instead of placing an air stack.
            if (item == null || item.getType().isAir()) continue;
            // A copy is placed, so changes made in this inventory do not alter the stack returned
            // by getEquipment.
            inv.setItem(EQUIPMENT_SLOTS[index], item.clone());
        }
        inv.setItem(MIDDLE_SLOT, this.buildItem(Material.ARROW, "Back", "auto-saved"));
        holder.getSlots().put(MIDDLE_SLOT, "back");
        admin.openInventory(inv);
    }

    /**
     * Links both ways. Bukkit keeps the holder on the inventory, and the holder keeps the
     * inventory for getInventory, so every screen must be created through here.
     */
    private Inventory createInventory(MenuHolder holder, String title, int size) {
        Inventory inv = Bukkit.createInventory(holder, size, Component.text(title, NamedTextColor.DARK_AQUA));
        holder.setInventory(inv);
        return inv;
    }

    /**
     * A null lore yields an item with no lore lines instead of one empty line.
     */
    private ItemStack buildItem(Material icon, String name, String lore) {
        return this.buildItem(icon, name, lore == null ? List.of() : List.of(lore));
    }
}
