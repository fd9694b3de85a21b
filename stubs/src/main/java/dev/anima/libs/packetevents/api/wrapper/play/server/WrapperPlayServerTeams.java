// packetevents stand-in: team texts print as &-coded legacy text.
package dev.anima.libs.packetevents.api.wrapper.play.server;

import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public record WrapperPlayServerTeams(String teamName, TeamMode teamMode, ScoreBoardTeamInfo teamInfo, List<String> players)
    implements PacketWrapper<WrapperPlayServerTeams> {

    public WrapperPlayServerTeams(String teamName, TeamMode teamMode, ScoreBoardTeamInfo teamInfo, String... players) {
        this(teamName, teamMode, teamInfo, List.of(players));
    }

    /**
     * Each enum keeps only the constants used here; packetevents also has, for instance, UPDATE,
     * ADD_ENTITIES and REMOVE_ENTITIES modes.
     */
    public enum TeamMode { CREATE, REMOVE }
    public enum NameTagVisibility { NEVER }
    public enum CollisionRule { NEVER }
    public enum OptionData { NONE }

    public record ScoreBoardTeamInfo(Component displayName, Component prefix, Component suffix,
                                     NameTagVisibility tagVisibility, CollisionRule collisionRule,
                                     NamedTextColor color, OptionData optionData) {
        @Override
        public String toString() {
            LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();
            return "ScoreBoardTeamInfo[displayName=" + legacy.serialize(displayName) + ", prefix=" + legacy.serialize(prefix)
                + ", suffix=" + legacy.serialize(suffix) + ", tagVisibility=" + tagVisibility + ", collisionRule=" + collisionRule
                + ", color=" + color + ", optionData=" + optionData + "]";
        }
    }
}
