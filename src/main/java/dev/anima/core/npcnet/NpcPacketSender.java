/*
 * Renders NPCs to individual viewers purely with packets, so nothing is spawned in the server
 * world. For each viewer, show builds the NPC from the descriptor's per-viewer name, skin, pose
 * and flags. It also adds a text-display hologram above the NPC and, optionally, an item display
 * above that. hide destroys all three entity ids and removes the viewer. The movement methods
 * update the main entity and then reposition the hologram and item display so they stay attached.
 * Every method casts the Npc to NpcDescriptor, so only descriptor instances may be passed in.
 */
package dev.anima.core.npcnet;

import dev.anima.api.npc.Npc;
import dev.anima.core.npc.EquipmentSlot;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.core.npc.NpcHelper;
import dev.anima.core.npc.NpcPose;
import dev.anima.libs.packetevents.api.PacketEvents;
import dev.anima.libs.packetevents.api.manager.server.ServerVersion;
import dev.anima.libs.packetevents.api.protocol.entity.data.EntityData;
import dev.anima.libs.packetevents.api.protocol.entity.data.EntityDataTypes;
import dev.anima.libs.packetevents.api.protocol.entity.type.EntityTypes;
import dev.anima.libs.packetevents.api.protocol.player.Equipment;
import dev.anima.libs.packetevents.api.protocol.player.GameMode;
import dev.anima.libs.packetevents.api.protocol.player.UserProfile;
import dev.anima.libs.packetevents.api.util.Vector3d;
import dev.anima.libs.packetevents.api.util.Vector3f;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerDestroyEntities;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityAnimation;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityEquipment;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityHeadLook;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityMetadata;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityRelativeMoveAndRotation;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityRotation;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerEntityTeleport;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerPlayerInfoRemove;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerPlayerInfoUpdate;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerSpawnEntity;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerTeams;
import dev.anima.libs.packetevents.impl.util.SpigotConversionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/** Packet-based NPC viewer using packetevents. */
public final class NpcPacketSender implements NpcViewer {

    /**
     * Ticks before the tab-list entry of a player-type NPC is removed; at the nominal 20 ticks per
     * second this is two seconds.
     */
    private static final int TAB_REMOVE_DELAY_TICKS = 40;

    /**
     * Metadata slot for the skin layer byte. entityDataIndexForVersion picks 16 on servers at
     * 1.21.9 or newer and 17 below that.
     */
    private static final int LEGACY_SKIN_LAYERS_INDEX = 17;
    private static final int SKIN_LAYERS_INDEX = 16;

    /**
     * Sets each of the seven low bits so every skin overlay part is shown.
     */
    private static final byte ALL_SKIN_LAYERS_MASK = 0x7F;

    private static final int DISPLAY_TELEPORT_DURATION_INDEX = 10;
    private static final int DISPLAY_SCALE_INDEX = 12;
    private static final int DISPLAY_BILLBOARD_INDEX = 15;
    /**
     * Text content and item content share slot 23 because they belong to different display entity
     * types.
     */
    private static final int TEXT_CONTENT_INDEX = 23;
    private static final int ITEM_CONTENT_INDEX = 23;
    private static final int ITEM_DISPLAY_TRANSFORM_INDEX = 24;
    private static final byte ITEM_DISPLAY_TRANSFORM_VALUE = 8;
    private static final float HALF_SCALE = 0.5F;
    private static final double NAMETAG_OFFSET = 0.4D;
    private static final int TEXT_BACKGROUND_INDEX = 25;
    private static final int TEXT_FLAGS_INDEX = 27;
    /**
     * Interpolation length, in ticks, that display entities use when they are teleported.
     */
    private static final int DISPLAY_TELEPORT_DURATION_VALUE = 3;
    private static final byte BILLBOARD_CENTER = 3;
    private static final byte TEXT_FLAGS_VALUE = 0x01;
    private static final int NO_DATA = 0;

    private static final int SHARED_FLAGS_INDEX = 0;
    private static final int POSE_INDEX = 6;
    /**
     * Bits of the shared flags byte at slot 0, combined per viewer in sendMetadata.
     */
    private static final int ON_FIRE_FLAG = 0x01;
    private static final int SPRINTING_FLAG = 0x08;
    private static final int GLOWING_FLAG = 0x40;

    private final Plugin plugin;

    public NpcPacketSender(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void show(Npc npc, Player player) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // Viewers the descriptor hides the NPC from get no packets and are not added to viewers.
        if (!descriptor.isVisibleTo(player)) {
            return;
        }

        Location location = descriptor.location();
        boolean spawnPlayer = descriptor.isPlayerType();

        // A player-type NPC needs an info entry carrying its profile and skin before the spawn
        // packet, because the client looks up the spawned player's profile by uuid.
        if (spawnPlayer) {
            // Name and skin are resolved per viewer, so two viewers can see different names and
            // skins on the same NPC.
            UserProfile profile = new UserProfile(descriptor.id(), clampName(descriptor.displayName(player.getUniqueId())));
            profile.setTextureProperties(descriptor.textureProperties(player.getUniqueId()));
            WrapperPlayServerPlayerInfoUpdate.PlayerInfo info = new WrapperPlayServerPlayerInfoUpdate.PlayerInfo(
                profile, true, 0, GameMode.SURVIVAL, null, null);
            sendPacket(player, new WrapperPlayServerPlayerInfoUpdate(
                EnumSet.of(WrapperPlayServerPlayerInfoUpdate.Action.ADD_PLAYER,
                    WrapperPlayServerPlayerInfoUpdate.Action.UPDATE_LISTED),
                info));
        }

        // The spawn reuses the descriptor uuid so it matches the profile. The location yaw fills
        // both the body yaw and the head yaw.
        sendPacket(player, new WrapperPlayServerSpawnEntity(
            descriptor.entityId(),
            Optional.of(descriptor.id()),
            spawnPlayer ? EntityTypes.PLAYER : NpcHelper.toEntityType(descriptor.entityType()),
            new Vector3d(location.getX(), location.getY(), location.getZ()),
            location.getPitch(),
            location.getYaw(),
            location.getYaw(),
            NO_DATA,
            Optional.empty()
        ));

        if (spawnPlayer) {
            sendPacket(player, new WrapperPlayServerEntityMetadata(
                descriptor.entityId(), List.of(
                new EntityData<>(entityDataIndexForVersion(), EntityDataTypes.BYTE, ALL_SKIN_LAYERS_MASK)
            )));
            // The team hides the vanilla nametag and disables collision for the profile name,
            // which leaves the text hologram as the only visible name.
            sendNameTeam(descriptor, player);
        }
        sendMetadata(descriptor, player);
        sendEquipment(descriptor, player);
        spawnTextHologram(descriptor, player);
        spawnItemDisplay(descriptor, player);

        // The viewer is recorded only after all spawn packets have been sent.
        descriptor.viewers().add(player.getUniqueId());

        if (spawnPlayer) {
            // Only player-type NPCs added a tab entry, so only they schedule its removal.
            scheduleTabRemoval(player, descriptor.id());
        }
    }

    @Override
    public void sendEquipment(Npc npc, Player player) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // An NPC with no equipment sends no packet, leaving whatever the client already shows.
        if (descriptor.equipment().isEmpty()) {
            return;
        }
        List<Equipment> equipment = new ArrayList<>();
        // Every slot becomes one Equipment entry, all carried in a single packet.
        for (Map.Entry<EquipmentSlot, ItemStack> entry : descriptor.equipment().entrySet()) {
            equipment.add(new Equipment(
                entry.getKey().toPacketSlot(),
                SpigotConversionUtil.fromBukkitItemStack(entry.getValue())
            ));
        }
        sendPacket(player, new WrapperPlayServerEntityEquipment(descriptor.entityId(), equipment));
    }

    /** Sends entity metadata based on NPC state for a player. */
    @Override
    public void sendMetadata(Npc npc, Player player) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        UUID uuid = player.getUniqueId();
        boolean spawnPlayer = descriptor.isPlayerType();
        NpcPose pose = descriptor.pose(uuid);
        // Flags start empty and collect bits per viewer. For example, an NPC that is on fire and
        // glowing for this viewer sends 0x01 | 0x40 = 0x41.
        int flags = NO_DATA;

        if (descriptor.isOnFire(uuid)) {
            flags |= ON_FIRE_FLAG;
        }
        if (descriptor.isSprinting(uuid)) {
            flags |= SPRINTING_FLAG;
        }
        if (descriptor.isGlowing(uuid)) {
            flags |= GLOWING_FLAG;
        }
        if (spawnPlayer) {
            // Pose flags are masked to their low byte, and only player-type NPCs merge them into
            // the shared flags.
            flags |= pose.flags() & 0xFF;
        }

        List<EntityData<?>> data = new ArrayList<>();
        data.add(new EntityData<>(SHARED_FLAGS_INDEX, EntityDataTypes.BYTE, (byte) flags));
        // The pose entry is written only for player-type NPCs; other types send just the flags
        // byte.
        if (spawnPlayer) {
            data.add(new EntityData<>(POSE_INDEX, EntityDataTypes.ENTITY_POSE, pose.entityPose()));
        }

        sendPacket(player, new WrapperPlayServerEntityMetadata(descriptor.entityId(), data));
    }

    @Override
    public void sendSkinLayers(Npc npc, Player player) {
        // Resends only the hologram's text content, rebuilt from this viewer's current name and
        // lines. No skin layer data is sent here.
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        sendPacket(player, new WrapperPlayServerEntityMetadata(
            descriptor.hologramEntityId(),
            List.of(new EntityData<>(TEXT_CONTENT_INDEX, EntityDataTypes.ADV_COMPONENT,
                buildNameComponent(descriptor, player.getUniqueId())))
        ));
    }

    /**
     * Each spawn uses a fresh random uuid and zero rotation. The hologram sits at the NPC position
     * raised by the entity type's hologram height.
     */
    private void spawnTextHologram(NpcDescriptor descriptor, Player player) {
        Location location = descriptor.location();
        sendPacket(player, new WrapperPlayServerSpawnEntity(
            descriptor.hologramEntityId(), Optional.of(UUID.randomUUID()), EntityTypes.TEXT_DISPLAY,
            new Vector3d(location.getX(), location.getY() + NpcHelper.hologramHeight(descriptor.entityType()), location.getZ()),
            0.0F, 0.0F, 0.0F,
            NO_DATA, Optional.empty()));
        // A centered billboard keeps the text facing the viewer. The background color is 0, and
        // the content comes from buildNameComponent for this viewer.
        sendPacket(player, new WrapperPlayServerEntityMetadata(
            descriptor.hologramEntityId(), List.of(
            new EntityData<>(DISPLAY_TELEPORT_DURATION_INDEX, EntityDataTypes.INT, DISPLAY_TELEPORT_DURATION_VALUE),
            new EntityData<>(DISPLAY_BILLBOARD_INDEX, EntityDataTypes.BYTE, BILLBOARD_CENTER),
            new EntityData<>(TEXT_BACKGROUND_INDEX, EntityDataTypes.INT, NO_DATA),
            new EntityData<>(TEXT_FLAGS_INDEX, EntityDataTypes.BYTE, TEXT_FLAGS_VALUE),
            new EntityData<>(TEXT_CONTENT_INDEX, EntityDataTypes.ADV_COMPONENT, buildNameComponent(descriptor, player.getUniqueId()))
        )));
    }

    /**
     * Applies the same height offset as the spawn, so callers pass the NPC's location, not the
     * hologram's.
     */
    private void teleportTextHologram(NpcDescriptor descriptor, Player player, Location location) {
        sendPacket(player, new WrapperPlayServerEntityTeleport(
            descriptor.hologramEntityId(),
            new Vector3d(location.getX(), location.getY() + NpcHelper.hologramHeight(descriptor.entityType()), location.getZ()),
            0.0F, 0.0F, false));
    }

    @Override
    public void destroy(Npc npc, Player player) {
        // Removes only the item display entity and spawns it again from the current display item;
        // if that item is now null, the display stays removed. The NPC and its hologram are
        // untouched.
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        sendPacket(player, new WrapperPlayServerDestroyEntities(descriptor.itemDisplayEntityId()));
        spawnItemDisplay(descriptor, player);
    }

    private void spawnItemDisplay(NpcDescriptor descriptor, Player player) {
        // With no display item, no entity is spawned; teleportItemDisplay checks the same
        // condition before moving it.
        ItemStack item = descriptor.displayItem();
        if (item == null) {
            return;
        }
        Location location = descriptor.location();
        sendPacket(player, new WrapperPlayServerSpawnEntity(
            descriptor.itemDisplayEntityId(), Optional.of(UUID.randomUUID()), EntityTypes.ITEM_DISPLAY,
            new Vector3d(location.getX(), location.getY() + itemDisplayHeight(descriptor), location.getZ()),
            0.0F, 0.0F, 0.0F,
            NO_DATA, Optional.empty()));
        // The display is half size on each axis, uses a centered billboard, and carries the Bukkit
        // item converted to a packet item.
        sendPacket(player, new WrapperPlayServerEntityMetadata(
            descriptor.itemDisplayEntityId(), List.of(
            new EntityData<>(DISPLAY_TELEPORT_DURATION_INDEX, EntityDataTypes.INT, DISPLAY_TELEPORT_DURATION_VALUE),
            new EntityData<>(DISPLAY_SCALE_INDEX, EntityDataTypes.VECTOR3F, new Vector3f(HALF_SCALE, HALF_SCALE, HALF_SCALE)),
            new EntityData<>(DISPLAY_BILLBOARD_INDEX, EntityDataTypes.BYTE, BILLBOARD_CENTER),
            new EntityData<>(ITEM_DISPLAY_TRANSFORM_INDEX, EntityDataTypes.BYTE, ITEM_DISPLAY_TRANSFORM_VALUE),
            new EntityData<>(ITEM_CONTENT_INDEX, EntityDataTypes.ITEMSTACK, SpigotConversionUtil.fromBukkitItemStack(item))
        )));
    }

    private void teleportItemDisplay(NpcDescriptor descriptor, Player player, Location location) {
        if (descriptor.displayItem() == null) {
            return;
        }
        sendPacket(player, new WrapperPlayServerEntityTeleport(
            descriptor.itemDisplayEntityId(),
            new Vector3d(location.getX(), location.getY() + itemDisplayHeight(descriptor), location.getZ()),
            0.0F, 0.0F, false));
    }

    /**
     * Places the item 0.4 above the hologram base; with a hologram height of 2.0, the item sits at
     * y + 2.4.
     */
    private double itemDisplayHeight(NpcDescriptor descriptor) {
        return NpcHelper.hologramHeight(descriptor.entityType()) + NAMETAG_OFFSET;
    }

    /**
     * When there are no hologram lines, the display name becomes the single line. Each line has
     * %name% replaced by the viewer's display name, is parsed with ampersand color codes, and is
     * joined to the others with newlines. For lines "&6%name%" and "&7Shop" with name Bob, the
     * result is Bob in gold, a line break, then Shop in gray.
     */
    private Component buildNameComponent(NpcDescriptor descriptor, UUID uuid) {
        String name = descriptor.displayName(uuid);
        List<String> lines = descriptor.hologramLines(uuid);
        if (lines.isEmpty()) {
            lines = List.of(name);
        }
        Component result = null;
        for (String rawLine : lines) {
            String line = rawLine.replace("%name%", name);
            Component lineComponent = LegacyComponentSerializer.legacyAmpersand().deserialize(line);
            result = result == null ? lineComponent : result.append(Component.newline()).append(lineComponent);
        }
        return result == null ? Component.empty() : result;
    }

    /**
     * Creates a team whose single entry is the clamped display name, which matches the profile
     * name sent in show, so the team settings apply to the NPC's player entity.
     */
    private void sendNameTeam(NpcDescriptor descriptor, Player player) {
        WrapperPlayServerTeams.ScoreBoardTeamInfo info = new WrapperPlayServerTeams.ScoreBoardTeamInfo(
            Component.empty(), Component.empty(), Component.empty(),
            WrapperPlayServerTeams.NameTagVisibility.NEVER,
            WrapperPlayServerTeams.CollisionRule.NEVER,
            NamedTextColor.WHITE, WrapperPlayServerTeams.OptionData.NONE);
        sendPacket(player, new WrapperPlayServerTeams(
            teamName(descriptor), WrapperPlayServerTeams.TeamMode.CREATE, info, clampName(descriptor.displayName(player.getUniqueId()))));
    }

    /**
     * For example, entity id 255 gives "aff". hide removes the team by this same name, so creation
     * and removal stay in step.
     */
    private String teamName(NpcDescriptor descriptor) {
        // Short ASCII team name derived from the entity id.
        return "a" + Integer.toHexString(descriptor.entityId());
    }

    @Override
    public void hide(Npc npc, Player player) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // One packet destroys the NPC, hologram and item display ids together, whether or not an
        // item display was ever spawned.
        sendPacket(player, new WrapperPlayServerDestroyEntities(
                descriptor.entityId(), descriptor.hologramEntityId(), descriptor.itemDisplayEntityId()));
        if (descriptor.isPlayerType()) {
            // Player-type NPCs also lose their info entry and name team; the viewer is removed
            // last.
            sendPacket(player, new WrapperPlayServerPlayerInfoRemove(Collections.singletonList(descriptor.id())));
            sendPacket(player, new WrapperPlayServerTeams(teamName(descriptor), WrapperPlayServerTeams.TeamMode.REMOVE, (WrapperPlayServerTeams.ScoreBoardTeamInfo) null));
        }
        descriptor.viewers().remove(player.getUniqueId());
    }

    @Override
    public void swingArm(Npc npc, Player player) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        sendPacket(player, new WrapperPlayServerEntityAnimation(
            descriptor.entityId(),
            WrapperPlayServerEntityAnimation.EntityAnimationType.SWING_MAIN_ARM));
    }

    @Override
    public void rotate(Npc npc, Player player, float yaw, float pitch) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // Body rotation does not turn the head on the client, so a head look with the same yaw
        // follows.
        sendPacket(player, new WrapperPlayServerEntityRotation(descriptor.entityId(), yaw, pitch, true));
        sendPacket(player, new WrapperPlayServerEntityHeadLook(descriptor.entityId(), yaw));
    }

    @Override
    public void teleport(Npc npc, Player player, Location location) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // Moves the main entity first, then its head, then the hologram and item display. All
        // three use the same base location, with the attachments applying their own height
        // offsets.
        sendPacket(player, new WrapperPlayServerEntityTeleport(
            descriptor.entityId(),
            new Vector3d(location.getX(), location.getY(), location.getZ()),
            location.getYaw(), location.getPitch(), true));
        sendPacket(player, new WrapperPlayServerEntityHeadLook(descriptor.entityId(), location.getYaw()));
        teleportTextHologram(descriptor, player, location);
        teleportItemDisplay(descriptor, player, location);
    }

    @Override
    public void moveRelative(Npc npc, Player player, double dx, double dy, double dz,
                             float yaw, float pitch) {
        NpcDescriptor descriptor = (NpcDescriptor) npc;
        // The relative move shifts the main entity by the deltas, but the hologram and item
        // display are teleported to descriptor.location(). The descriptor must therefore hold the
        // new position before this is called, or the attachments trail behind.
        sendPacket(player, new WrapperPlayServerEntityRelativeMoveAndRotation(
            descriptor.entityId(), dx, dy, dz, yaw, pitch, true));
        sendPacket(player, new WrapperPlayServerEntityHeadLook(descriptor.entityId(), yaw));
        teleportTextHologram(descriptor, player, descriptor.location());
        teleportItemDisplay(descriptor, player, descriptor.location());
    }

    /**
     * After the delay, the info entry added in show is removed from the viewer's tab list, while
     * the spawned entity stays in the world.
     */
    private void scheduleTabRemoval(Player player, UUID uuid) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Players who logged out during the delay are skipped.
                if (player.isOnline()) {
                    sendPacket(player, new WrapperPlayServerPlayerInfoRemove(Collections.singletonList(uuid)));
                }
            }
        }.runTaskLater(plugin, TAB_REMOVE_DELAY_TICKS);
    }

    private void sendPacket(Player player, PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getPlayerManager().sendPacket(player, wrapper);
    }

    private int entityDataIndexForVersion() {
        return PacketEvents.getAPI().getServerManager().getVersion().isNewerThanOrEquals(ServerVersion.V_1_21_9)
            ? SKIN_LAYERS_INDEX : LEGACY_SKIN_LAYERS_INDEX;
    }

    /**
     * Cuts names to the 16-character profile name limit; "VeryLongMerchantName" becomes
     * "VeryLongMerchant", and shorter names pass through unchanged.
     */
    private static String clampName(String value) {
        return value.length() <= 16 ? value : value.substring(0, 16);
    }

}
