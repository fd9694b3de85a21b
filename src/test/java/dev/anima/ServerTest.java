package dev.anima;

import dev.anima.api.AnimaApi;
import dev.anima.api.AnimaProvider;
import dev.anima.core.npc.NpcDescriptor;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with the plug-in in a fresh folder, with Steve online after the first tick. */
public abstract class ServerTest {

    @TempDir
    protected File root;
    protected StandInServer server;
    protected Player steve;

    @BeforeEach
    void startServer() {
        server = StandInServer.start(root);
        steve = server.join("Steve");
        server.tick(1);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    protected void restart() {
        server.stop();
        startServer();
    }

    protected static AnimaApi api() {
        return AnimaProvider.get();
    }

    /** Creates an NPC through the command, as Steve, where Steve stands. */
    protected NpcDescriptor create(String name) {
        server.run("cmd Steve npc create " + name);
        return (NpcDescriptor) api().npcs().all().stream().filter(npc -> npc.name().equals(name)).findFirst().orElseThrow();
    }

    protected static <T> List<T> packets(Player player, Class<T> type) {
        return player.packets().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
