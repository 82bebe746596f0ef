/*
 * Shows a configured welcome title, and optionally a firework, when a player joins; the new or
 * returning texts are chosen by whether the player has played before. onEnable copies every
 * setting into static fields, which welcome and BungeeMessageReceiver read later. Without
 * usebungee the title is shown directly from the join handler. With usebungee the name is stored
 * in welcomePlayers with a new-player flag, and the title waits until a proxy message for that
 * name arrives.
 */
package us.dalralix.welcometitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class WelcomeTitleBukkit extends JavaPlugin implements Listener {
    private static JavaPlugin plugin;
    private static boolean papiEnabled = false;
    //Vars for player join event
    private static FileConfiguration config;
    private static boolean onlyFirstTime = false;
    private static boolean bungeeEnabled = false;
    static String titleMainNew;
    static String titleSubNew;
    static String titleMain;
    static String titleSub;
    private static int durationFadeIn;
    private static int durationStay;
    private static int durationFadeOut;
    private static boolean fireworkEnabled;
    private static int fireworkDistance;
    private static FireworkEffect fEffect;

    /**
     * Maps a player name to true for a new player and false for a returning one; entries are added
     * on join and removed by BungeeMessageReceiver.
     */
    static Map<String, Boolean> welcomePlayers = new HashMap<>();

    public void onEnable() {
        plugin = this; //Static ref to the main plugin class
        // papiEnabled decides in welcome whether PlaceholderAPI fills placeholders or only
        // %player% and %nickname% are replaced.
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            papiEnabled = true;
        } else {
            this.getLogger().info("PlaceholderAPI not found, only built-in placeholders will work.");
        }
        saveDefaultConfig();
        config = this.getConfig();
        //Set config-related vars
        onlyFirstTime = config.getBoolean("onlynewplayers");
        titleMainNew = config.getString("new.title");
        titleSubNew = config.getString("new.subtitle");
        titleMain = config.getString("returning.title");
        titleSub = config.getString("returning.subtitle");
        durationFadeIn = config.getInt("durations.fadein");
        durationStay = config.getInt("durations.stay");
        durationFadeOut = config.getInt("durations.fadeout");
        fireworkEnabled = config.getBoolean("firework.enabled");
        fireworkDistance = config.getInt("firework.distancefromplayer");
        bungeeEnabled = config.getBoolean("usebungee");

        if (fireworkEnabled) {
            List<String> colorStrings = config.getStringList("firework.color");
            Color[] colors = new Color[colorStrings.size()];
            // Each firework.color entry is "r,g,b", and its first three comma-separated parts are
            // parsed; for example "255,0,0" gives Color.fromRGB(255, 0, 0). A missing part or a
            // non-number throws and stops onEnable.
            for (int s = 0; s < colorStrings.size(); s++) {
                String[] sSplit = colorStrings.get(s).split(",");
                int[] colorRGB = {0, 0, 0};
                for (int i = 0; i < 3; i++) {
                    colorRGB[i] = Integer.valueOf(sSplit[i]);
                }
                colors[s] = Color.fromRGB(colorRGB[0], colorRGB[1], colorRGB[2]);

            }
            //Make firework for player
            fEffect = FireworkEffect.builder().with(FireworkEffect.Type.
                    valueOf(config.getString("firework.type"))).withColor(colors)
                    .flicker(config.getBoolean("firework.flicker"))
                    .trail(config.getBoolean("firework.trail")).build();
            // Play the effect once at startup in the first world
            FireworkUtils.spawnFirework(new Location(getServer().getWorlds().get(0), 0, 0, 0), fEffect);
        }
        // Both BungeeCord channels are registered only when usebungee is true; creating the
        // receiver here also sets its static plugin reference.
        if (bungeeEnabled) {
            this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
            this.getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new BungeeMessageReceiver(this));
        }
        getServer().getPluginManager().registerEvents(this, this);
    }
    public void onDisable() {
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Returning players are welcomed only when onlynewplayers is false, while new players are
        // always queued or welcomed.
        if (p.hasPlayedBefore()) {
            if (!onlyFirstTime) {
                if (bungeeEnabled) {
                    welcomePlayers.put(p.getName(), false);
                } else {
                    welcome(p, titleMain, titleSub);
                }
            }
        } else { //New player
            if (bungeeEnabled) {
                welcomePlayers.put(p.getName(), true);
            } else {
                welcome(p, titleMainNew, titleSubNew);
            }
        }
    }

    static void welcome(Player p, String main, String sub) {
        // The two texts are copied into an array so that one loop handles both.
        String[] title = {main, sub};
        //Replace placeholders
        if (papiEnabled) {
            for (int i = 0; i < title.length; i++) {
                title[i] = PlaceholderAPI.setPlaceholders(p, title[i]);
            }
        } else {
            // Without PlaceholderAPI only these two tokens are replaced, and both texts must be
            // non-null because replace is called on each.
            for (int i = 0; i < title.length; i++) {
                title[i] = title[i].replace("%player%", p.getName());
                title[i] = title[i].replace("%nickname%", p.getDisplayName());
            }
        }
        TitleUtils.sendTitle(p, durationFadeIn, durationStay, durationFadeOut, ChatColor.translateAlternateColorCodes('&', title[0]), ChatColor.translateAlternateColorCodes('&', title[1]));

        if (fireworkEnabled) {
            Location fLoc;
            // A positive distance places the firework along the look direction; distance 3 puts it
            // 3 blocks in front of the eyes, and zero or less uses the eye location.
            if (fireworkDistance > 0) { //Spawn firework projection at certain distance from player
                Vector v = p.getEyeLocation().getDirection().normalize().multiply(fireworkDistance);
                fLoc = p.getEyeLocation().add(v);
            } else { //Default: spawn firework at player
                fLoc = p.getEyeLocation();
            }
            // This overload sends the burst packet only to p.
            FireworkUtils.spawnFirework(p, fLoc, fEffect);
        }
    }

    public static JavaPlugin getPlugin() {
        return plugin;
    }
}
