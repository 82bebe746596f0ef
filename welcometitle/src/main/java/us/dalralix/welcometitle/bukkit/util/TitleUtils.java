package us.dalralix.welcometitle.bukkit.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public final class TitleUtils {
    /**
     * Set true only once every lookup in the static block succeeds; otherwise sendTitle falls back
     * to plain chat messages.
     */
    private static boolean ok = false;

    private static Object enumTimes;
    private static Constructor<?> titleConstructor;
    private static Constructor<?> titleConstructorWithTimes;
    private static Method createIChatBaseComponent;

    private static Object enumTitle;
    private static Object enumSubtitle;
    private static Object enumClear;

    static {
        try {
            // PacketPlayOutTitle stuff
            final ReflectionUtils.PackageType nms = ReflectionUtils.PackageType.MINECRAFT_SERVER;
            // The first declared class of PacketPlayOutTitle is taken as the action enum; its
            // constants are static, hence get(null).
            enumTimes = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TIMES").get(null);
            titleConstructor = nms.getClass("PacketPlayOutTitle")
                    .getConstructor(nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0],
                            nms.getClass("IChatBaseComponent"));

            // Same as titleConstructor, with three extra ints for fadeIn, stay and fadeOut in
            // ticks.
            titleConstructorWithTimes = nms.getClass("PacketPlayOutTitle")
                    .getConstructor(nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0],
                            nms.getClass("IChatBaseComponent"), int.class, int.class, int.class);

            // Static method "a" on IChatBaseComponent's first declared class, taking a JSON
            // string; invoked with a null target.
            createIChatBaseComponent = nms.getClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class);

            // Variables and other reflection stuff
            enumClear = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("CLEAR").get(null);
            enumTitle = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TITLE").get(null);
            enumSubtitle = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("SUBTITLE").get(null);
            ok = true;
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private TitleUtils() {
    }

    /**
     * Sends a title to the player
     * 
     * @param player
     *            - The player to send the title to
     * @param fadeIn
     *            - The time to fade in, in ticks
     * @param stay
     *            - The time to stay, in ticks
     * @param fadeOut
     *            - The time to fade out, in ticks
     * @param title
     *            - The title to send
     * @param subtitle
     *            - The subtitle to send
     */
    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        // Both lines are sent as chat even when one is null.
        if (!ok) {
            player.sendMessage(title);
            player.sendMessage(subtitle);
            return;
        }
        try {
            // First, clear title
            PacketUtils.sendPacket(player, titleConstructor.newInstance(enumClear, null));

            // Send the title
            Object chatTitle = createIChatBaseComponent.invoke(null, "{\"text\":\"" + escapeJson(title) + "\"}");
            // The timing packet goes out before the packet carrying the title text.
            if (title != null) {
                PacketUtils.sendPacket(player, titleConstructorWithTimes.newInstance(enumTimes, null, fadeIn, stay, fadeOut));
                PacketUtils.sendPacket(player, titleConstructor.newInstance(enumTitle, chatTitle));
            }

            // Send the subtitle
            if (subtitle != null) {
                PacketUtils.sendPacket(player, titleConstructorWithTimes.newInstance(enumTimes, chatTitle, fadeIn, stay, fadeOut));
                Object chatSubtitle = createIChatBaseComponent.invoke(null, "{\"text\":\"" + escapeJson(subtitle) + "\"}");
                PacketUtils.sendPacket(player, titleConstructor.newInstance(enumSubtitle, chatSubtitle));
            }
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // On a reflection error the remaining packets in this call are skipped.
            e.printStackTrace();
        }
    }

    /**
     * @see TitleUtils#sendTitle(Player, int, int, int, String, String)
     */
    public static void sendShortTitle(Player p, String title, String subtitle) {
        // 20 ticks each, so with 20 ticks per second: 1 s fade in, 1 s stay, 1 s fade out.
        sendTitle(p, 20, 20, 20, title, subtitle);
    }

    // Escapes backslashes and quotes so the text stays inside the JSON string value
    private static String escapeJson(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes are not doubled again, e.g.
        // a"b\c becomes a\"b\\c.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
