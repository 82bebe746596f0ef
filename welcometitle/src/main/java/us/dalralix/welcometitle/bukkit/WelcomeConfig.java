/*
 * Reads the plugin's settings from a Bukkit FileConfiguration once, through fromConfig, into an
 * immutable holder. It holds the title texts for new and returning players, the title timings, the
 * firework options, and the first-join-only and BungeeCord flags. The firework effect is built
 * only when firework.enabled is true, and a malformed color list yields a null effect.
 */
package us.dalralix.welcometitle.bukkit;

import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class WelcomeConfig {

    private final boolean onlyFirstTime;
    private final boolean bungeeEnabled;

    private final String titleMainNew;
    private final String titleSubNew;
    private final String titleMain;
    private final String titleSub;

    private final int durationFadeIn;
    private final int durationStay;
    private final int durationFadeOut;

    private final boolean fireworkEnabled;
    private final int fireworkDistance;
    private final FireworkEffect fEffect;

    /**
     * Missing keys come back as the configuration's default values, or as false, 0 and null when
     * no default is set.
     */
    static WelcomeConfig fromConfig(FileConfiguration config, Logger logger) {
        final boolean onlyFirstTime = config.getBoolean("onlynewplayers");
        final String titleMainNew = config.getString("new.title");
        final String titleSubNew = config.getString("new.subtitle");
        final String titleMain = config.getString("returning.title");
        final String titleSub = config.getString("returning.subtitle");

        final int durationFadeIn = config.getInt("durations.fadein");
        final int durationStay = config.getInt("durations.stay");
        final int durationFadeOut = config.getInt("durations.fadeout");

        final boolean fireworkEnabled = config.getBoolean("firework.enabled");
        final int fireworkDistance = config.getInt("firework.distancefromplayer");
        final boolean bungeeEnabled = config.getBoolean("usebungee");

        final FireworkEffect fEffect;
        if (fireworkEnabled) {
            fEffect = getFireworkEffect(config, logger);
        } else {
            fEffect = null;
        }

        return new WelcomeConfig(onlyFirstTime, bungeeEnabled, titleMainNew, titleSubNew, titleMain, titleSub,
            durationFadeIn, durationStay, durationFadeOut, fireworkEnabled, fireworkDistance, fEffect);
    }

    private WelcomeConfig(boolean onlyFirstTime, boolean bungeeEnabled, String titleMainNew,
                          String titleSubNew, String titleMain,
                          String titleSub, int durationFadeIn, int durationStay, int durationFadeOut,
                          boolean fireworkEnabled, int fireworkDistance, FireworkEffect fEffect) {
        this.onlyFirstTime = onlyFirstTime;
        this.bungeeEnabled = bungeeEnabled;
        this.titleMainNew = titleMainNew;
        this.titleSubNew = titleSubNew;
        this.titleMain = titleMain;
        this.titleSub = titleSub;
        this.durationFadeIn = durationFadeIn;
        this.durationStay = durationStay;
        this.durationFadeOut = durationFadeOut;
        // Clearing the flag when no effect was built means that a true isFireworkEnabled always
        // comes with a non-null getfEffect. This lets callers use the effect without their own
        // null check.
        this.fireworkEnabled = fireworkEnabled && fEffect != null;
        this.fireworkDistance = fireworkDistance;
        this.fEffect = fEffect;
    }

    public String getTitleMainNew() {
        return titleMainNew;
    }

    public String getTitleSubNew() {
        return titleSubNew;
    }

    public String getTitleMain() {
        return titleMain;
    }

    public String getTitleSub() {
        return titleSub;
    }

    public int getDurationFadeIn() {
        return durationFadeIn;
    }

    public int getDurationStay() {
        return durationStay;
    }

    public int getDurationFadeOut() {
        return durationFadeOut;
    }

    public boolean isFireworkEnabled() {
        return fireworkEnabled;
    }

    public int getFireworkDistance() {
        return fireworkDistance;
    }

    public FireworkEffect getfEffect() {
        return fEffect;
    }

    public boolean isOnlyFirstTime() {
        return onlyFirstTime;
    }

    public boolean isBungeeEnabled() {
        return bungeeEnabled;
    }

    /**
     * Builds one effect from the firework section. Each color entry must be a string of
     * comma-separated integers, read as red, green and blue. The first bad entry logs a warning
     * and returns null, so one bad color drops the whole effect. For example, "255,128,0" becomes
     * Color.fromRGB(255, 128, 0), while "255,128" fails the length check.
     */
    private static FireworkEffect getFireworkEffect(Configuration config, Logger logger) {
        @SuppressWarnings("RegExpSimplifiable")
        final Pattern comma = Pattern.compile(",", Pattern.LITERAL);
        int components = 3;
        ConfigurationSection section = config.getConfigurationSection("firework");
        if (section == null) {
            logger.warning("Could not find firework effect section!");
            return null;
        }
        List<String> colorStrings = section.getStringList("color");
        // The array is sized to the list and filled at index s in list order; an empty list leaves
        // it with zero colors.
        Color[] colors = new Color[colorStrings.size()];
        for (int s = 0; s < colorStrings.size(); s++) {
            String colorString = colorStrings.get(s);
            String[] sSplit = comma.split(colorString);
            // Fewer than three parts is rejected. More than three passes, and the extra parts are
            // ignored because only the first three are read.
            if (sSplit.length < components) {
                logger.warning("Invalid color " + colorString + "! Colors must be 3 comma-separated numbers ranging from 0 to 255.");
                return null;
            }
            int[] colorRGB = new int[components];

            for (int i = 0; i < components; i++) {
                String colorInt = sSplit[i];
                try {
                    // Integer.valueOf does not trim whitespace, so "255, 0, 0" fails here on " 0".
                    colorRGB[i] = Integer.valueOf(colorInt);
                } catch (NumberFormatException e) {
                    logger.warning("Invalid color component " + colorInt + ", it must be an integer.");
                    return null;
                }
            }
            try {
                // Color.fromRGB throws IllegalArgumentException for a component outside 0 to 255;
                // for example "300,0,0" lands in this catch.
                colors[s] = Color.fromRGB(colorRGB[0], colorRGB[1], colorRGB[2]);
            } catch (IllegalArgumentException e) {
                logger.warning("Failed to add color!");
                e.printStackTrace();
                return null;
            }
        }
        // The string must exactly match a FireworkEffect.Type constant name. valueOf throws rather
        // than returning null, and that exception leaves this method and fromConfig instead of
        // becoming a logged warning.
        FireworkEffect.Type type = FireworkEffect.Type.valueOf(section.getString("type"));
        boolean flicker = section.getBoolean("flicker");
        boolean trail = section.getBoolean("trail");
        // flicker and trail read as false when absent.
        return FireworkEffect.builder().with(type)
            .withColor(colors)
            .flicker(flicker)
            .trail(trail)
            .build();
    }

}
