/*
 * Shows a title and subtitle by building server-internal title packets through reflection and
 * sending them with PacketUtils. The static block resolves the action enum, the two constructors
 * and the chat-component factory, and sets ok only if every lookup succeeds. When ok is false,
 * sendTitle sends the texts as chat messages. Otherwise it sends a clear packet, then for each
 * non-null text a timing packet followed by that text's packet.
 */
package us.dalralix.welcometitle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

import us.dalralix.welcometitle.bukkit.util.ReflectionUtils;

public final class TitleUtils {
    private TitleUtils() {

    }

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
            ReflectionUtils.PackageType nms = ReflectionUtils.PackageType.MINECRAFT_SERVER;

            // The action enum is element 0 of getDeclaredClasses; TIMES, CLEAR, TITLE and SUBTITLE
            // are static fields on it, which is why get(null) is used.
            enumTimes = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TIMES").get(null);

            titleConstructor = nms.getClass("PacketPlayOutTitle")
                    .getConstructor(nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0], nms.getClass("IChatBaseComponent"));
            titleConstructorWithTimes = nms.getClass("PacketPlayOutTitle")
                    .getConstructor(nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0], nms.getClass("IChatBaseComponent"),
                            int.class, int.class, int.class);

            // The factory is method a(String) on the first nested class of IChatBaseComponent; it
            // is invoked statically with JSON text.
            createIChatBaseComponent = nms.getClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class);

            // Packet action enums
            enumClear = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("CLEAR").get(null);
            enumTitle = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TITLE").get(null);
            enumSubtitle = nms.getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("SUBTITLE").get(null);
            ok = true;
        } catch (NoSuchFieldException
                | IllegalAccessException
                | NoSuchMethodException
                | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        if (!ok) {
            // In the fallback no timing applies; each text is sent as a plain chat line.
            player.sendMessage(title);
            player.sendMessage(subtitle);
            return;
        }
        try {
            // Reset title / subtitle
            PacketUtils.sendPacket(player, titleConstructor.newInstance(enumClear, null));

            // The title component is built even when title is null, because jsonEscape turns null
            // into the text "null"; it is also reused as the text of the subtitle's timing packet.
            Object chatTitle = createIChatBaseComponent.invoke(null, "{\"text\":\"" + jsonEscape(title) + "\"}");

            if (title != null) {
                // Add timing information, with null title.
                PacketUtils.sendPacket(player, titleConstructorWithTimes.newInstance(enumTimes, null, fadeIn, stay, fadeOut));

                // Create title packet object
                PacketUtils.sendPacket(player, titleConstructor.newInstance(enumTitle, chatTitle));
            }

            // The subtitle gets its own timing packet, sent just before the subtitle text.
            if (subtitle != null) {
                // Add timing information, with specified title.
                PacketUtils.sendPacket(player, titleConstructorWithTimes.newInstance(enumTimes, chatTitle, fadeIn, stay, fadeOut));

                Object chatSubtitle = createIChatBaseComponent.invoke(null, "{\"text\":\"" + jsonEscape(subtitle) + "\"}");

                // Create subtitle packet.
                PacketUtils.sendPacket(player, titleConstructor.newInstance(enumSubtitle, chatSubtitle));
            }
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Escapes text for use inside a JSON string literal
    private static String jsonEscape(String text) {
        // String.valueOf maps null to "null". Backslashes are escaped first so the backslashes
        // added for quotes are not doubled; for example a"b\ becomes a\"b\\.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void sendShortTitle(Player p, String title, String subtitle) {
        // Uses a fixed 20 for fade-in, stay and fade-out, in the same units as sendTitle's
        // arguments.
        sendTitle(p, 20, 20, 20, title, subtitle);
    }
}
