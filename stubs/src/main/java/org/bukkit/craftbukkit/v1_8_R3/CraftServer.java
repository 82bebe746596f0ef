// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the server, and the start of the stand-in Bukkit server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.io.BaseEncoding;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Run in a folder with {@code java -jar stubs.jar}, or {@code java -jar stubs.jar PlaceholderAPI} to enable the
 * PlaceholderAPI stand-in first. Loads every jar in ./plugins that holds a plugin.yml, in name order, enables
 * the plug-ins, then reads console commands, one a line: {@code join <name>}, {@code message <player> <channel>
 * <hex>} (a plugin message from the proxy through that player's connection) and {@code stop}. After each
 * command one second (20 ticks) of server time passes and the tasks due run. The end of input stops too.
 */
public final class CraftServer implements Server, BukkitScheduler {
    private static final int TICKS_PER_COMMAND = 20;

    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final StandardMessenger messenger = new StandardMessenger();
    private final CraftWorld world = new CraftWorld();
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final Set<String> playedBefore = new HashSet<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        JavaPluginLoader loader = new JavaPluginLoader(server);
        if (Arrays.asList(args).contains("PlaceholderAPI")) {
            server.pluginManager.addPlugin(loader.loadPlugin(new PluginDescriptionFile("PlaceholderAPI", "1.0",
                    PlaceholderAPIPlugin.class.getName()), CraftServer.class.getClassLoader()));
        }
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                Plugin plugin = loader.loadPlugin(jar);
                if (plugin != null) {
                    server.pluginManager.addPlugin(plugin);
                }
            }
        }
        for (Plugin plugin : server.pluginManager.getPlugins()) {
            loader.enablePlugin(plugin);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.dispatch(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Server time moves only here, 20 ticks after each command rather than 20 ticks each
            // real second as in CraftBukkit, and the tasks due run on this thread.
            for (int i = 0; i < TICKS_PER_COMMAND; i++) {
                server.tick();
            }
        }
        for (Plugin plugin : server.pluginManager.getPlugins()) {
            loader.disablePlugin(plugin);
        }
    }

    private void dispatch(String[] command) {
        if (command[0].equals("join") && command.length == 2) {
            join(command[1]);
        } else if (command[0].equals("message") && command.length == 4) {
            Player player = getPlayer(command[1]);
            if (player == null) {
                System.out.println(command[1] + " is not online");
            } else {
                messenger.dispatchIncomingMessage(player, command[2],
                        BaseEncoding.base16().lowerCase().decode(command[3].toLowerCase()));
            }
        } else if (!command[0].isEmpty()) {
            System.out.println("Commands: join <name>, message <player> <channel> <hex>, stop");
        }
    }

    private void join(String name) {
        EntityPlayer entity = new EntityPlayer(world.getHandle(), name);
        entity.locY = 64;
        CraftPlayer player = new CraftPlayer(world, entity, !playedBefore.add(name));
        CraftPlayer previous = players.put(name, player);
        if (previous != null) {
            previous.remove();
        }
        world.getHandle().entityList.add(entity);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        System.out.println(name + " joined the game");
    }

    private void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due <= currentTick) {
                tasks.remove(task);
                task.runnable.run();
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(runnable, currentTick + delay);
        tasks.add(task);
        return task;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandardMessenger getMessenger() {
        return messenger;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public List<World> getWorlds() {
        // There is only one world here, unlike a default CraftBukkit server, which has the
        // overworld, the nether and the end.
        return Collections.singletonList(world);
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long due;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }
    }
}
