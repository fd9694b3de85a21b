/*
 * Creates and connects the plugin's services when the plugin is enabled. The registries that need
 * nothing else are built as fields. The packet library comes next, then the NPC registry,
 * navigator, combat and menu objects, which depend on the packet sender and on each other. After
 * the listeners are registered, the plugin publishes itself as the API. It defers opening storage
 * and loading NPCs to the first tick and runs a per-tick timer for NPC and navigation work. The
 * accessors hand out these same objects, and one StorageHolder serves both as Storage and as
 * StorageProviders.
 */
package dev.anima.core;

import dev.anima.api.AnimaApi;
import dev.anima.api.AnimaProvider;
import dev.anima.api.action.ActionRegistry;
import dev.anima.api.combat.CombatService;
import dev.anima.api.editor.EditorApi;
import dev.anima.api.navigation.NavigationService;
import dev.anima.api.npc.NpcService;
import dev.anima.api.skin.SkinService;
import dev.anima.api.storage.Storage;
import dev.anima.api.storage.StorageProviders;
import dev.anima.api.ui.Menus;
import dev.anima.core.action.ActionManager;
import dev.anima.core.action.ConditionRegistry;
import dev.anima.core.combat.NpcCombat;
import dev.anima.core.e.menu.MenuItems;
import dev.anima.core.e.menu.MenuListener;
import dev.anima.core.e.menu.NpcMenus;
import dev.anima.core.editor.EditorToolRegistry;
import dev.anima.core.listener.NpcClickListener;
import dev.anima.core.navigation.NpcNavigator;
import dev.anima.core.npc.NpcRegistry;
import dev.anima.core.npc.NpcRepository;
import dev.anima.core.npc.NpcSerializer;
import dev.anima.core.npc.Visibility;
import dev.anima.core.npcnet.NpcPacketListener;
import dev.anima.core.npcnet.NpcPacketSender;
import dev.anima.core.skin.NpcSkins;
import dev.anima.core.storage.StorageHolder;
import dev.anima.core.trait.TraitRegistry;
import dev.anima.libs.packetevents.api.PacketEvents;
import dev.anima.libs.packetevents.impl.factory.spigot.SpigotPacketEventsBuilder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Wires every service, registers the listeners and the /npc command, and drives the per-tick work. */
public final class AnimaPlugin extends JavaPlugin implements AnimaApi {

    /**
     * These fields exist from construction, so their accessors never return null; npcs,
     * navigation, combat and menus stay null until onEnable assigns them.
     */
    private final TraitRegistry traits = new TraitRegistry();
    private final ConditionRegistry conditions = new ConditionRegistry();
    private final EditorToolRegistry editor = new EditorToolRegistry();
    private final MenuItems ui = new MenuItems();
    /**
     * The same ConditionRegistry later goes to Visibility, so a condition registered once serves
     * both click actions and visibility rules.
     */
    private final ActionManager actions = new ActionManager(conditions);
    private final NpcSkins skins = new NpcSkins(this);
    private final StorageHolder storage = new StorageHolder(this);
    private NpcRegistry npcs;
    private NpcNavigator navigation;
    private NpcCombat combat;
    private NpcMenus menus;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The packet API is set, then loaded, then initialised before the packet listener is
        // registered through its event manager below.
        PacketEvents.setAPI(SpigotPacketEventsBuilder.build(this));
        PacketEvents.getAPI().load();
        PacketEvents.getAPI().init();

        // One sender instance is shared by the NPC registry and the navigator.
        NpcPacketSender viewer = new NpcPacketSender(this);
        npcs = new NpcRegistry(this, viewer, new NpcRepository(storage, new NpcSerializer(getLogger())),
            new Visibility(conditions), traits);
        navigation = new NpcNavigator(viewer);
        combat = new NpcCombat(npcs);
        // Needs npcs.visibility(), so it has to come after the registry is created.
        menus = new NpcMenus(actions, editor, npcs.visibility(), traits, ui);

        PacketEvents.getAPI().getEventManager().registerListener(new NpcPacketListener(this, npcs));
        getServer().getPluginManager().registerEvents(new MenuListener(this, menus, npcs, actions, traits, editor, skins), this);
        getServer().getPluginManager().registerEvents(new NpcClickListener(editor, actions), this);
        // Set only once every service field is assigned, so calls through the provider see
        // non-null services from then on.
        AnimaProvider.set(this);

        // Storage opens on the first tick, once addons that enable after Anima have registered
        // their providers, traits, actions and conditions.
        getServer().getScheduler().runTask(this, () -> {
            storage.open();
            npcs.load();
        });
        // Starts after one tick and repeats every tick; each run ticks the NPC registry before
        // navigation.
        getServer().getScheduler().runTaskTimer(this, () -> {
            npcs.tick();
            navigation.tick();
        }, 1L, 1L);
    }

    @Override
    public void onDisable() {
        // Cleared first, so the provider no longer hands out this plugin while it shuts down.
        AnimaProvider.set(null);
        // npcs is still null if onEnable stopped before assigning it, for example while starting
        // the packet library; the guard then skips the NPC, storage and packet teardown.
        if (npcs != null) {
            npcs.shutdown();
            storage.close();
            PacketEvents.getAPI().terminate();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use /" + label + ".");
            return true;
        }
        // "/npc create <name>" places the NPC at the player's current location; any other argument
        // count or word falls through.
        if (args.length == 2 && args[0].equalsIgnoreCase("create")) {
            npcs.create(args[1], player.getLocation(), null);
            player.sendMessage("NPC " + args[1] + " created.");
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
            // The list always opens at page 0 with every known NPC.
            menus.openNpcList(player, npcs.descriptors(), 0);
            return true;
        }
        // Returning false makes Bukkit show the command's usage text.
        return false;
    }

    @Override
    public TraitRegistry traits() {
        return traits;
    }

    @Override
    public ActionRegistry actions() {
        return actions;
    }

    @Override
    public ConditionRegistry conditions() {
        return conditions;
    }

    @Override
    public NpcService npcs() {
        return npcs;
    }

    @Override
    public EditorApi editor() {
        return editor;
    }

    @Override
    public Menus ui() {
        return ui;
    }

    @Override
    public SkinService skins() {
        return skins;
    }

    @Override
    public Storage storage() {
        return storage;
    }

    /**
     * The same StorageHolder is returned as Storage above.
     */
    @Override
    public StorageProviders storageProviders() {
        return storage;
    }

    @Override
    public NavigationService navigation() {
        return navigation;
    }

    @Override
    public CombatService combat() {
        return combat;
    }
}
