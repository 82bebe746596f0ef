/*
 * Runs the packaged WelcomeTitle.jar end to end. Each test lays out a plugins folder in a fresh
 * temporary directory, starts a separate JVM from the stubs jar as a Bukkit server or as a proxy,
 * types console commands such as "join Alex" into its standard input and then asserts on what it
 * prints. Every packet or chat line a player receives is printed as "[name] ...", so lines() can
 * pick out one player's titles, firework explosions or chat by substring. Settings are changed by
 * string replacement on the default config.yml, so each replaced text must appear verbatim there
 * or the test runs with the default. Both jars must already be built.
 */
package us.dalralix.welcometitle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import us.dalralix.welcometitle.bukkit.PlayerWelcomeEvent;
import us.dalralix.welcometitle.messaging.JoinMessageWrapper;

/** The packaged jar at work, loaded by the stand-in Bukkit server and the stand-in proxy of stubs/. */
class ServersTest {
    /**
     * Absolute because the child process runs in the temporary directory, where a relative path
     * would no longer resolve.
     */
    private static final String STUBS = Path.of("../stubs/target/stubs.jar").toAbsolutePath().toString();

    /**
     * A new directory for each test, so the plugins and config of one test never reach another.
     */
    @TempDir
    Path dir;

    @Test
    void newAndReturningPlayersGetTheirOwnTitles() throws Exception {
        // Quotes around the placeholder check that a double quote reaches the title unchanged; the
        // second join of the same name gets the returning player's texts.
        String out = bukkit(false, config -> config.replace("'&6Welcome, %player%!'", "'&6Welcome, \"%player%\"!'"),
                "join Alex", "join Alex");

        // Each welcome clears, then sends the timings before both the title and the subtitle; &6
        // in the config arrives as §6.
        assertEquals("""
                [Alex] title CLEAR
                [Alex] title TIMES 10 70 20
                [Alex] title TITLE §6Welcome, "Alex"!
                [Alex] title TIMES 10 70 20
                [Alex] title SUBTITLE §eEnjoy your first visit
                [Alex] title CLEAR
                [Alex] title TIMES 10 70 20
                [Alex] title TITLE §6Welcome back, Alex!
                [Alex] title TIMES 10 70 20
                [Alex] title SUBTITLE §eGood to see you again, Alex
                """, String.join("\n", lines(out, "[Alex] title")) + "\n");
    }

    @Test
    void onlyNewPlayersLeavesAReturningPlayerWithoutTitle() throws Exception {
        String out = bukkit(false, config -> config.replace("onlynewplayers: false", "onlynewplayers: true"),
                "join Alex", "join Alex");

        // Only the first join, as a new player, yields a title line.
        assertEquals(List.of("[Alex] title TITLE §6Welcome, Alex!"), lines(out, "[Alex] title TITLE"));
    }

    @Test
    void theJoiningPlayerAloneSeesTheFireworkExplodeAfterTheJoin() throws Exception {
        // Entity ids come from one counter in the child JVM: Alex is 1, his firework 2, Steve 3,
        // Steve's firework 4.
        String out = bukkit(false, UnaryOperator.identity(), "join Alex", "join Steve");

        // Eye height 65.62 at the spawn (0, 64, 0), 3 blocks along the view towards +z
        assertEquals(List.of(
                "[Alex] entity status 17 of firework 2 at 0.00, 65.62, 3.00 with [BALL_LARGE [255,215,0, 255,255,255] trail]",
                "[Steve] entity status 17 of firework 4 at 0.00, 65.62, 3.00 with [BALL_LARGE [255,215,0, 255,255,255] trail]"),
                lines(out, "entity status"));
        // The explosion is printed after the join message, so it follows the join rather than
        // preceding it.
        assertTrue(out.indexOf("Alex joined the game") < out.indexOf("[Alex] entity status"));
    }

    @Test
    void placeholderApiFillsItsPlaceholdersWhenEnabled() throws Exception {
        // Renaming the placeholder to %player_name% means only PlaceholderAPI can fill it, so a
        // correct title proves the hook worked.
        String out = bukkit(true, config -> config.replace("%player%", "%player_name%"), "join Alex");

        assertTrue(out.contains("[WelcomeTitle] INFO: Hooked PlaceholderAPI version 1.0"), out);
        assertEquals(List.of("[Alex] title TITLE §6Welcome, Alex!"), lines(out, "[Alex] title TITLE"));
    }

    @Test
    void aCancelledWelcomeEventLeavesThePlayerWithoutWelcome() throws Exception {
        // The Canceller jar must exist before bukkit() starts the server; createDirectories
        // tolerates the folder bukkit() creates again.
        Path jar = Files.createDirectories(dir.resolve("plugins")).resolve("Canceller.jar");
        // The class file is read from the test's own classpath, relative to this package.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
                InputStream canceller = Canceller.class.getResourceAsStream("ServersTest$Canceller.class")) {
            out.putNextEntry(new JarEntry("plugin.yml"));
            // main names the nested class by its binary name with $, which Class.forName needs.
            out.write(("name: Canceller\nversion: 1\nmain: " + Canceller.class.getName() + "\n").getBytes(UTF_8));
            // Only Canceller itself is copied; its use of PlayerWelcomeEvent resolves through the
            // WelcomeTitle jar, since each plug-in's class loader also searches the other
            // plug-ins.
            out.putNextEntry(new JarEntry(Canceller.class.getName().replace('.', '/') + ".class"));
            canceller.transferTo(out);
        }

        String out = bukkit(false, UnaryOperator.identity(), "join Alex");

        assertTrue(out.contains("Alex joined the game"), out);
        // No line for Alex at all: no title, chat or firework.
        assertEquals(List.of(), lines(out, "[Alex]"));
    }

    @Test
    void bungeeModeWelcomesOnTheProxysMessageForAQueuedPlayer() throws Exception {
        // The first message has another subchannel and must be ignored; the last two carry the
        // same player, so a second welcome would show as a second title line.
        String out = bukkit(false, config -> config.replace("usebungee: false", "usebungee: true"),
                "join Alex",
                "message Alex BungeeCord " + joinMessage("Other", "Alex"),
                "join Steve",
                "message Alex BungeeCord " + joinMessage("WelcomeTitle", "Alex"),
                "message Alex BungeeCord " + joinMessage("WelcomeTitle", "Alex"));

        // Up to Steve's join only the ignored message has arrived, so Alex must have received
        // nothing there.
        String beforeSteve = out.substring(0, out.indexOf("Steve joined the game"));
        assertEquals(List.of(), lines(beforeSteve, "[Alex]"));
        assertEquals(List.of("[Alex] title TITLE §6Welcome, Alex!"), lines(out, "title TITLE"));
    }

    @Test
    void theProxyTellsTheServerOfANetworkJoinOnly() throws Exception {
        // The proxy run skips bukkit(), so no config is written and the jar is copied alone.
        Files.copy(Path.of("target/WelcomeTitle.jar"),
                Files.createDirectories(dir.resolve("plugins")).resolve("WelcomeTitle.jar"));

        // -cp with a main class starts the proxy from the same jar that -jar starts as a Bukkit
        // server.
        String out = run(List.of("-cp", STUBS, "net.md_5.bungee.BungeeCord"),
                "login Alex lobby", "connect Alex survival");

        List<String> messages = lines(out, " BungeeCord ");
        // The login reaches the network and sends one message; the later switch to survival must
        // send none.
        assertEquals(1, messages.size(), out);
        assertTrue(messages.get(0).startsWith("[lobby] BungeeCord "), out);
        // The hex after the prefix is decoded back to check the subchannel and player.
        JoinMessageWrapper message = new JoinMessageWrapper(
                HexFormat.of().parseHex(messages.get(0).substring("[lobby] BungeeCord ".length())));
        assertEquals("WelcomeTitle", message.getSubchannel());
        assertEquals("Alex", message.getPlayer());
    }

    /** A plug-in of its own that cancels every welcome. */
    public static class Canceller extends JavaPlugin implements Listener {
        /**
         * Must stay public and static with a no-argument constructor, since the loader creates it
         * by reflection.
         */
        @Override
        public void onEnable() {
            getServer().getPluginManager().registerEvents(this, this);
        }

        @EventHandler
        public void onWelcome(PlayerWelcomeEvent event) {
            event.setCancelled(true);
        }
    }

    private String bukkit(boolean placeholderApi, UnaryOperator<String> config, String... commands) throws Exception {
        // One call creates plugins and its WelcomeTitle data folder; getParent gives plugins.
        Path plugins = Files.createDirectories(dir.resolve("plugins/WelcomeTitle")).getParent();
        Files.copy(Path.of("target/WelcomeTitle.jar"), plugins.resolve("WelcomeTitle.jar"));
        // The config sits in the data folder before start, built from the source tree's default.
        Files.writeString(plugins.resolve("WelcomeTitle/config.yml"),
                config.apply(Files.readString(Path.of("src/main/resources/config.yml"))));
        List<String> command = new ArrayList<>(List.of("-jar", STUBS));
        if (placeholderApi) {
            // This argument makes the server enable its PlaceholderAPI plug-in.
            command.add("PlaceholderAPI");
        }
        return run(command, commands);
    }

    private String run(List<String> arguments, String... commands) throws Exception {
        // The same Java installation that runs the tests.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(arguments);
        // Standard error is merged so that stack traces land in the output checked below.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // All commands go in at once and the stream is closed, so the child reads end of input
        // after the last one.
        try (OutputStream console = process.getOutputStream()) {
            console.write((String.join("\n", commands) + "\n").getBytes(UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), UTF_8);
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        // Any exception text anywhere fails the test, with the whole output as its message.
        assertFalse(out.contains("Exception"), out);
        return out;
    }

    private static String joinMessage(String subchannel, String player) {
        JoinMessageWrapper message = new JoinMessageWrapper();
        message.setSubchannel(subchannel);
        message.setPlayer(player);
        // Hex keeps the binary message on one console line.
        return HexFormat.of().formatHex(message.toByteArray());
    }

    /**
     * Matches anywhere in a line, not only at its start.
     */
    private static List<String> lines(String out, String part) {
        return out.lines().filter(line -> line.contains(part)).toList();
    }
}
