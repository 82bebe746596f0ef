/*
 * Sends a server-internal packet object to a player by reflection: it gets the player's internal
 * handle, reads its playerConnection field and calls sendPacket on that connection. The lookups
 * run once in the static block; if one fails, enabled stays false and sendPacket returns false
 * without sending.
 */
package us.dalralix.welcometitle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

import us.dalralix.welcometitle.bukkit.util.ReflectionUtils;

public final class PacketUtils {
    private PacketUtils() {

    }

    private static Class<?> craftPlayer;
    private static Method getCraftPlayerHandle;
    private static Field playerConnection;
    private static Method sendPacket;

    private static boolean enabled = false;

    static {
        try {
            getCraftPlayerHandle = ReflectionUtils.getMethod("CraftPlayer", ReflectionUtils.PackageType.CRAFTBUKKIT_ENTITY, "getHandle");
            // craftPlayer is taken from the method's declaring class, so the cast in sendPacket
            // targets the class that owns getHandle.
            craftPlayer = getCraftPlayerHandle.getDeclaringClass();

            playerConnection = ReflectionUtils.getField(
                    "EntityPlayer",
                    ReflectionUtils.PackageType.MINECRAFT_SERVER,
                    false,
                    "playerConnection");

            // sendPacket is looked up on the declared type of playerConnection and takes the
            // internal Packet class as its parameter.
            sendPacket = ReflectionUtils.getMethod(playerConnection.getType(),
                    "sendPacket",
                    ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("Packet"));
            enabled = true;
        } catch (NoSuchMethodException | NoSuchFieldException | ClassNotFoundException e) {
            e.printStackTrace();
            enabled = false;
        }
    }

    public static boolean sendPacket(Player p, Object packet) {
        if (enabled) {
            try {
                // Returns true only when both reflective calls finish; access or invocation
                // failures are printed and return false.
                Object handle = getCraftPlayerHandle.invoke(craftPlayer.cast(p));
                sendPacket.invoke(playerConnection.get(handle), packet);
                return true;
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
