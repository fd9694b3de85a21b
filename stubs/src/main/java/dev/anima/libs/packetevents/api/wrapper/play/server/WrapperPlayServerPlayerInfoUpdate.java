// packetevents stand-in.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.protocol.player.GameMode;
import dev.anima.libs.packetevents.api.protocol.player.UserProfile;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.EnumSet;
import java.util.List;
import net.kyori.adventure.text.Component;

public record WrapperPlayServerPlayerInfoUpdate(EnumSet<Action> actions, List<PlayerInfo> entries)
    implements PacketWrapper<WrapperPlayServerPlayerInfoUpdate> {

    public WrapperPlayServerPlayerInfoUpdate(EnumSet<Action> actions, PlayerInfo... entries) {
        this(actions, List.of(entries));
    }

    /**
     * Only two actions exist here; packetevents also has game mode, latency, display name and
     * more.
     */
    public enum Action { ADD_PLAYER, UPDATE_LISTED }

    // chatSession is always null here.
    public record PlayerInfo(UserProfile profile, boolean listed, int latency, GameMode gameMode,
                             Component displayName, Object chatSession) {
    }
}
