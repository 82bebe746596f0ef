// Stand-in for the BungeeCord proxy, on the real bungeecord-api: its plug-ins, players, server connections and
// scheduler, enough for plug-ins that listen to logins and server switches and send plugin messages.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import com.google.common.io.BaseEncoding;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Run in a folder with {@code java -cp stubs.jar net.md_5.bungee.BungeeCord}. Loads the plug-ins in ./plugins
 * through the API's PluginManager, enables them, then reads console commands, one a line:
 * {@code login <name> <server>} (a player joins the network and connects to that server),
 * {@code connect <name> <server>} (a server switch) and {@code stop}. After each command one second of proxy time
 * passes and the tasks due run in order. Each plugin message that a server receives is printed
 * {@code [<server>] <channel> <hex>}. The end of input stops too.
 */
public final class BungeeCord extends ProxyServer {
    private static final long MILLIS_PER_COMMAND = 1000;

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager;
    private final Map<String, ProxiedPlayer> players = new HashMap<>();
    private final Map<String, Server> connections = new HashMap<>();
    private final Scheduler scheduler = new Scheduler();

    private BungeeCord() {
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        BungeeCord proxy = new BungeeCord();
        proxy.pluginManager.detectPlugins(new File("plugins"));
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
            try {
                proxy.dispatch(line.trim().split("\\s+"));
                // After each command the proxy clock moves one second and the tasks due run on
                // this thread, while BungeeCord runs scheduled tasks on its own threads in real
                // time.
                proxy.scheduler.advance(MILLIS_PER_COMMAND);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        for (Plugin plugin : proxy.pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    private void dispatch(String[] command) {
        if (command.length == 3 && command[0].equals("login")) {
            ProxiedPlayer player = player(command[1]);
            players.put(command[1], player);
            pluginManager.callEvent(new PostLoginEvent(player, null, (event, error) -> connect(player, command[2])));
        } else if (command.length == 3 && command[0].equals("connect") && players.containsKey(command[1])) {
            connect(players.get(command[1]), command[2]);
        } else if (!command[0].isEmpty()) {
            System.out.println("Commands: login <name> <server>, connect <name of a player logged in> <server>, stop");
        }
    }

    private void connect(ProxiedPlayer player, String serverName) {
        Server server = server(serverName);
        connections.put(player.getName(), server);
        pluginManager.callEvent(new ServerConnectedEvent(player, server));
    }

    private ProxiedPlayer player(String name) {
        // A player here answers only getServer, getName and the Object members, and any other call
        // throws UnsupportedOperationException, where a BungeeCord player would answer it.
        return (ProxiedPlayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProxiedPlayer.class},
                (proxy, method, args) -> method.getName().equals("getServer") ? connections.get(name)
                        : identity(proxy, method, args, name));
    }

    private Server server(String name) {
        return (Server) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Server.class},
                (proxy, method, args) -> {
                    // sendData prints the channel and the data in lowercase hex and sends nothing,
                    // where BungeeCord sends the plugin message on to the backend server.
                    if (method.getName().equals("sendData")) {
                        System.out.println("[" + name + "] " + args[0] + " "
                                + BaseEncoding.base16().lowerCase().encode((byte[]) args[1]));
                        return null;
                    }
                    return identity(proxy, method, args, name);
                });
    }

    // The members of Object and getName; no other member of a player or a connection is called here
    private static Object identity(Object proxy, Method method, Object[] args, String name) {
        switch (method.getName()) {
            case "getName":
            case "toString":
                return name;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    // Members that nothing here calls
    @Override public String getName() { throw new UnsupportedOperationException(); }
    /**
     * These members, like getName above, throw UnsupportedOperationException where BungeeCord
     * returns its values or acts.
     */
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(String name) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public CommandSender getConsole() { throw new UnsupportedOperationException(); }
    @Override public File getPluginsFolder() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getDisabledCommands() { throw new UnsupportedOperationException(); }
    @Override public ProxyConfig getConfig() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public ProxyServer.Unsafe unsafe() { throw new UnsupportedOperationException(); }

    /** Runs tasks on the proxy's own clock, in the order they fall due. */
    private static final class Scheduler implements TaskScheduler {
        private final PriorityQueue<Task> tasks = new PriorityQueue<>(
                Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id));
        private long now;
        private int taskCount;

        private void advance(long millis) {
            long end = now + millis;
            for (Task task = tasks.peek(); task != null && task.due <= end; task = tasks.peek()) {
                tasks.poll();
                now = task.due;
                task.task.run();
            }
            now = end;
        }

        @Override
        public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
            // The due time counts from the proxy clock, which moves only in advance, so even a
            // zero delay waits for the next advance instead of running soon on a BungeeCord worker
            // thread.
            Task scheduled = new Task(++taskCount, owner, task, now + unit.toMillis(delay));
            tasks.add(scheduled);
            return scheduled;
        }

        // Members that nothing here calls
        @Override public void cancel(int id) { throw new UnsupportedOperationException(); }
        /**
         * Cancelling by id or plug-in, runAsync and repeating schedules throw
         * UnsupportedOperationException here, where BungeeCord carries them out.
         */
        @Override public void cancel(ScheduledTask task) { throw new UnsupportedOperationException(); }
        @Override public int cancel(Plugin plugin) { throw new UnsupportedOperationException(); }
        @Override public ScheduledTask runAsync(Plugin owner, Runnable task) { throw new UnsupportedOperationException(); }
        @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) { throw new UnsupportedOperationException(); }
        @Override public TaskScheduler.Unsafe unsafe() { throw new UnsupportedOperationException(); }

        private final class Task implements ScheduledTask {
            private final int id;
            private final Plugin owner;
            private final Runnable task;
            private final long due;

            Task(int id, Plugin owner, Runnable task, long due) {
                this.id = id;
                this.owner = owner;
                this.task = task;
                this.due = due;
            }

            @Override
            public int getId() {
                return id;
            }

            @Override
            public Plugin getOwner() {
                return owner;
            }

            @Override
            public Runnable getTask() {
                return task;
            }

            @Override
            public void cancel() {
                tasks.remove(this);
            }
        }
    }
}
