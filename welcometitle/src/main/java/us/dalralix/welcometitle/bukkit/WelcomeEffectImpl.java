/*
 * Builds the welcome shown to one player: picks a title and subtitle pair by whether the player
 * has joined before, fills placeholders and colour codes, sends it as a title, then optionally
 * spawns a firework in front of the player's eyes. Placeholders resolve through PlaceholderAPI
 * when the hook flag is set, otherwise through the two built-in literal tokens, whose Matcher
 * fields are shared and reset for each string.
 */
package us.dalralix.welcometitle.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import us.dalralix.welcometitle.bukkit.util.FireworkUtils;
import us.dalralix.welcometitle.bukkit.util.TitleUtils;

public class WelcomeEffectImpl implements WelcomeEffect {
    private JavaPlugin plugin;
    private boolean papiEnabled;
    private WelcomeConfig config;
    // Built-in placeholders used when PlaceholderAPI is not available
    private Matcher
            placeholderPlayer = Pattern.compile("%player%", Pattern.LITERAL).matcher(""),
            placeholderNick = Pattern.compile("%nickname%", Pattern.LITERAL).matcher("");

    WelcomeEffectImpl(JavaPlugin plugin, boolean papiEnabled, WelcomeConfig config) {
        this.plugin = plugin;
        this.papiEnabled = papiEnabled;
        this.config = config;
    }

    @Override
    public void welcome(Player p) {
        if (p == null) {
            return;
        }

        String[] title;

        // Index 0 is the main title and index 1 the subtitle; returning players get the regular
        // pair and first-time players get the "new" pair.
        if (p.hasPlayedBefore()) {
            title = new String[]{config.getTitleMain(), config.getTitleSub()};
        } else {
            title = new String[]{config.getTitleMainNew(), config.getTitleSubNew()};
        }

        // The array is rewritten in place, so the elements passed on below already hold the final
        // text.
        format(p, title);

        TitleUtils.sendTitle(p, config.getDurationFadeIn(), config.getDurationStay(), config.getDurationFadeOut(),
                title[0], title[1]);

        if (config.isFireworkEnabled()) {
            Location fLoc;
            // With a distance of 3 the firework goes 3 blocks along the view direction, since
            // normalizing first makes the vector's length exactly the distance; zero or a negative
            // value puts it at the eye location.
            if (config.getFireworkDistance() > 0) {
                Vector v = p.getEyeLocation().getDirection().normalize().multiply(config.getFireworkDistance());

                fLoc = p.getEyeLocation().add(v);
            } else {
                fLoc = p.getEyeLocation();
            }

            FireworkUtils.spawnFirework(p, fLoc, plugin, config.getfEffect());
        }
    }

    private void format(Player p, String[] title) {
        if (papiEnabled) {
            for (int i = 0; i < title.length; i++) {
                title[i] = ChatColor.translateAlternateColorCodes('&',
                        PlaceholderAPI.setPlaceholders(p, title[i])
                );
            }
        } else {
            for (int i = 0; i < title.length; i++) {
                // Colour codes are translated before the name and nickname are inserted, so a '&'
                // inside a name stays literal, and quoteReplacement stops a '$' or '\' in a name
                // from being read as a group reference.
                String s = ChatColor.translateAlternateColorCodes('&', title[i]);
                s = placeholderPlayer.reset(s).replaceAll(Matcher.quoteReplacement(p.getName()));
                title[i] = placeholderNick.reset(s).replaceAll(Matcher.quoteReplacement(p.getDisplayName()));
            }
        }
    }
}
