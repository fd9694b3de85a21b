/*
 * Tests skin lookup and the skin prompt. resolve must answer later, on the main thread, and cache
 * what it finds. The prompt test answers in chat with an image URL and then an unknown name, and
 * checks the message, the stored texture, the packet sent and reload after a restart.
 */
package dev.anima.core.skin;

import static org.junit.jupiter.api.Assertions.*;

import dev.anima.ServerTest;
import dev.anima.api.skin.Skin;
import dev.anima.core.npc.NpcDescriptor;
import dev.anima.libs.packetevents.api.protocol.player.TextureProperty;
import dev.anima.libs.packetevents.api.wrapper.play.server.WrapperPlayServerPlayerInfoUpdate;
import java.util.*;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class SkinTest extends ServerTest {

    @Test
    void resolveAnswersLaterOnTheMainThreadAndCaches() {
        Thread main = Thread.currentThread();
        List<Skin> got = new ArrayList<>();
        // A callback on any other thread records a marker skin instead, which breaks the equality
        // check below.
        Consumer<Skin> answer = skin -> got.add(Thread.currentThread() == main ? skin : new Skin("other thread", null));
        api().skins().resolve("Steve", answer);
        api().skins().resolve("Nobody", answer);
        // Nothing is answered during the resolve calls themselves.
        assertTrue(got.isEmpty());
        server.tick(2);
        // Answers come in call order: Steve's own skin, then null for a name the server has never
        // seen.
        assertEquals(Arrays.asList(api().skins().fromPlayer(steve), null), got);
        assertNotNull(got.get(0));
        assertSame(got.get(0), api().skins().cached("Steve"));
    }

    @Test
    void skinPromptTakesAnImageUrlAndRefusesAnUnknownName() {
        NpcDescriptor bob = create("Bob");
        server.run("cmd Steve npc list");
        server.run("click Steve 0");
        // Each round clicks the skin slot and answers in chat, first with a URL, then with an
        // unknown name.
        for (String answer : List.of("http://img.test/a.png", "Nobody")) {
            server.run("click Steve 13");
            server.run("chat Steve " + answer);
        }
        server.tick(2);
        assertTrue(steve.messages().toString().contains("Unknown player: Nobody"));
        TextureProperty skin = bob.skins().get(0);
        assertNull(skin.signature());
        // A URL skin is unsigned, and its value is Base64 JSON that holds only the URL.
        assertEquals("{\"textures\":{\"SKIN\":{\"url\":\"http://img.test/a.png\"}}}", new String(Base64.getDecoder().decode(skin.value())));
        List<WrapperPlayServerPlayerInfoUpdate> infos = packets(steve, WrapperPlayServerPlayerInfoUpdate.class);
        assertEquals(List.of(skin), infos.get(infos.size() - 1).entries().get(0).profile().textureProperties());
        restart();
        assertEquals(List.of(skin), ((NpcDescriptor) api().npcs().all().iterator().next()).skins());
    }
}
