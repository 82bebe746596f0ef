/*
 * Spawns a firework with the given effects and makes it burst at once, then removes the entity one
 * tick later. The burst is either an entity-status packet sent to one player or an effect
 * broadcast in the world. Server-internal classes and members are found by reflection once, in the
 * static block. If any lookup fails, enabled stays false and both public methods return without
 * spawning anything. The delayed removal uses WelcomeTitleBukkit.getPlugin(), so that plugin must
 * already be enabled.
 */
package us.dalralix.welcometitle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

import us.dalralix.welcometitle.bukkit.util.ReflectionUtils;

public final class FireworkUtils {
    /**
     * Status byte used both in the packet and in broadcastEntityEffect to make the firework show
     * its explosion.
     */
    private static final byte EXPLOSION_STATUS = 17;

    private static Class<?> craftWorld;
    private static Method getWorldHandle;
    private static Method broadcastEntityEffect;
    private static Class<?> craftFirework;
    private static Method getFireworkHandle;
    private static Constructor<?> packetPlayOutEntityStatus;

    private static boolean enabled = false;

    static {
        try {
            craftWorld = ReflectionUtils.PackageType.CRAFTBUKKIT.getClass("CraftWorld");
            getWorldHandle = ReflectionUtils.getMethod(craftWorld, "getHandle");

            Class<?> nmsEntity = ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("Entity");
            // The world-handle type is taken from getHandle's return type, so
            // broadcastEntityEffect is looked up on whatever class that method returns.
            broadcastEntityEffect = ReflectionUtils.getMethod(getWorldHandle.getReturnType(),
                    "broadcastEntityEffect",
                    nmsEntity,
                    byte.class);

            craftFirework = ReflectionUtils.PackageType.CRAFTBUKKIT_ENTITY.getClass("CraftFirework");
            getFireworkHandle = ReflectionUtils.getMethod(craftFirework, "getHandle");

            packetPlayOutEntityStatus = ReflectionUtils.getConstructor("PacketPlayOutEntityStatus",
                    ReflectionUtils.PackageType.MINECRAFT_SERVER,
                    nmsEntity,
                    byte.class);
            enabled = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            enabled = false;
            e.printStackTrace();
        }
    }

    public static void spawnFirework(Player player, Location location, FireworkEffect... effect) {
        if (!enabled) return;

        final Firework f = getFirework(location, effect);
        final Object packet = createFireworkPacket(f);
        if (packet == null) {
            return;
        }

        // Sending and removal both wait one tick after the spawn; only this player receives the
        // burst packet.
        new BukkitRunnable() {
            public void run() {
                PacketUtils.sendPacket(player, packet);
                f.remove();
            }
        }.runTaskLater(WelcomeTitleBukkit.getPlugin(), 1L);
    }

    public static void spawnFirework(Location location, FireworkEffect... effect) {
        if (!enabled) return;

        // Class.cast throws ClassCastException if the world is not a CraftWorld, and that
        // exception is not caught here.
        final Object cWorld = craftWorld.cast(location.getWorld());
        final Object worldHandle;

        try {
            worldHandle = getWorldHandle.invoke(cWorld);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return;
        }

        final Firework f = getFirework(location, effect);
        final Object fwHandle;

        try {
            fwHandle = getFireworkHandle.invoke(craftFirework.cast(f));
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // The firework entity already exists at this point, so it is removed before returning.
            f.remove();
            return;
        }

        new BukkitRunnable() {
            public void run() {
                try {
                    broadcastEntityEffect.invoke(worldHandle, fwHandle, EXPLOSION_STATUS);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                f.remove();
            }
        }.runTaskLater(WelcomeTitleBukkit.getPlugin(), 1L);
    }

    /**
     * Returns the status packet for f, or null after printing the error and removing f, so callers
     * must check for null.
     */
    private static Object createFireworkPacket(Firework f) {
        try {
            Object fwHandle = getFireworkHandle.invoke(craftFirework.cast(f));
            return packetPlayOutEntityStatus.newInstance(fwHandle, EXPLOSION_STATUS);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        f.remove();
        return null;
    }

    private static void cleanupFirework(final Entity e) {
        new BukkitRunnable() {
            public void run() {
                e.remove();
            }
        }.runTaskLater(WelcomeTitleBukkit.getPlugin(), 1L);
    }


    private static Firework getFirework(Location location, FireworkEffect... effect) {
        Firework f = location.getWorld().spawn(location, Firework.class);
        FireworkMeta meta = f.getFireworkMeta();
        meta.addEffects(effect);
        // Power is set to 1, but both callers remove the entity one tick after spawning it.
        meta.setPower(1);
        f.setFireworkMeta(meta);
        return f;
    }
}
