// Stand-in for a Paper server and its console.
package standin;

import dev.anima.libs.packetevents.api.PacketEvents;
import dev.anima.libs.packetevents.api.protocol.player.InteractionHand;
import dev.anima.libs.packetevents.api.wrapper.PacketWrapper;
import dev.anima.libs.packetevents.api.wrapper.play.client.*;
import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.*;
import java.util.*;
import net.kyori.adventure.text.Component;
import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer extends Server {
    private StandInServer(File root) {
        super(root);
    }

    // Enables the plug-in (data in root/plugins/<name>) and the addons, then runs the first tick.
    public static StandInServer start(File root, Plugin... addons) {
        StandInServer server = new StandInServer(root);
        Bukkit.setServer(server);
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Class<?> main = Class.forName(new FileConfiguration(new Yaml().load(in)).getString("main", null));
            server.getPluginManager().enablePlugin((Plugin) main.getDeclaredConstructor().newInstance());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Arrays.stream(addons).forEach(server.getPluginManager()::enablePlugin);
        server.tick(1);
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; Bukkit.getServer() == server && (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        server.stop();
    }

    public Player join(String name) {
        Player player = player(name);
        if (player == null) {
            // No PlayerJoinEvent is called here, unlike Paper on a join.
            player = new Player(name, Bukkit.getWorld("world").getSpawnLocation());
            players.put(player.getUniqueId(), player);
            seen.add(name.toLowerCase(Locale.ROOT));
            print("[" + name + " joined]");
        }
        return player;
    }

    // One console line, then one tick ("tick N" runs N ticks in all).
    public void run(String line) {
        String[] w = line.trim().split(" +");
        Player p = w.length > 1 ? player(w[1]) : null;
        List<String> options = List.of(w).subList(Math.min(3, w.length), w.length);
        String rest = w.length > 2 ? line.trim().split(" +", 3)[2] : "";
        int ticks = 1;
        try {
            switch (w[0]) {
                case "join" -> join(w[1]);
                case "quit" -> {
                    p.closeInventory();
                    getPluginManager().callEvent(new PlayerQuitEvent(p));
                    players.remove(p.getUniqueId());
                    print("[" + w[1] + " left]");
                }
                case "op" -> p.setOp(true);
                case "perm" -> p.permissions().add(w[2]);
                case "cmd" -> p.performCommand(rest);
                case "chat" -> {
                    AsyncChatEvent event = new AsyncChatEvent(p, Component.text(rest));
                    // Called on the console thread here; Paper fires this event off the main
                    // thread.
                    getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        print("<" + p.getName() + "> " + rest);
                    }
                }
                case "click" -> click(p, n(w[2]), w.length > 3 && w[3].contains("right"), w.length > 3 && w[3].startsWith("shift"));
                case "put" -> {
                    p.setItemOnCursor(new ItemStack(m(w[3])));
                    click(p, n(w[2]), false, false);
                }
                case "close" -> p.closeInventory();
                case "hold" -> p.getInventory().setItemInMainHand(new ItemStack(m(w[2])));
                case "sneak" -> p.setSneaking(Boolean.parseBoolean(w[2]));
                case "tp" -> p.teleport(new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                case "block" -> Bukkit.getWorld("world").setType(n(w[1]), n(w[2]), n(w[3]), m(w[4]));
                case "useblock" -> getPluginManager().callEvent(new PlayerInteractEvent(p, p.getWorld().getBlockAt(n(w[2]), n(w[3]), n(w[4]))));
                case "attack" -> receive(p, new WrapperPlayClientAttack(n(w[2])));
                case "interact" -> receive(p, new WrapperPlayClientInteractEntity(n(w[2]), WrapperPlayClientInteractEntity.InteractAction.INTERACT_AT,
                        options.contains("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, Optional.of(options.contains("sneak"))));
                case "tick" -> ticks = w.length > 1 ? n(w[1]) : 1;
                case "packets" -> {
                    p.packets().forEach(packet -> print("[" + w[1] + " packet] " + packet));
                    p.packets().clear();
                }
                case "screen" -> screen(p);
                case "stop" -> stop();
                default -> print("Lines: join quit op perm cmd chat click put close hold sneak tp block useblock attack interact tick packets screen stop");
            }
        } catch (RuntimeException e) {
            print("[error] " + (p == null && e instanceof NullPointerException ? "no player " + w[1] : e));
        }
        tick(ticks);
    }

    public void tick(int n) {
        for (int i = 0; i < n && Bukkit.getServer() == this; i++) {
            getScheduler().tick();
        }
    }

    // Disables the plug-ins and clears Bukkit's server, so another can start.
    public void stop() {
        if (Bukkit.getServer() == this) {
            Arrays.stream(getPluginManager().getPlugins()).forEach(getPluginManager()::disablePlugin);
            Bukkit.setServer(null);
        }
    }

    private Player player(String name) { return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
    private static int n(String number) { return Integer.parseInt(number); }
    private static Material m(String name) { return Material.valueOf(name.toUpperCase(Locale.ROOT)); }
    private static void receive(Player player, PacketWrapper<?> packet) { PacketEvents.getAPI().getEventManager().receivePacket(player, packet); }

    // An uncancelled click swaps the cursor with the clicked slot.
    private void click(Player player, int rawSlot, boolean right, boolean shift) {
        InventoryView view = Objects.requireNonNull(player.getOpenInventory(), "no screen open");
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, right, shift);
        getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            ItemStack slot = view.getItem(rawSlot);
            view.setItem(rawSlot, player.getItemOnCursor());
            player.setItemOnCursor(slot);
        }
    }

    // The title, then "  SLOT: NAME | LORE | ..." per item that has a name or lore.
    private void screen(Player player) {
        InventoryView view = player.getOpenInventory();
        print("[" + player.getName() + " screen] " + (view == null ? "none" : plain(view.title())));
        for (int slot = 0; view != null && slot < view.getTopInventory().getSize(); slot++) {
            ItemMeta meta = view.getItem(slot) == null ? null : view.getItem(slot).getItemMeta();
            String text = meta == null ? "" : meta.displayName() == null ? view.getItem(slot).getType().name() : plain(meta.displayName());
            for (Component lore : meta == null || meta.lore() == null ? List.<Component>of() : meta.lore()) {
                text += " | " + plain(lore);
            }
            if (!text.isBlank()) {
                print("  " + slot + ": " + text);
            }
        }
    }
}
