package us.dalralix.welcometitle.bukkit.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A utility class for spawning fireworks that explode right away, either for a
 * single player or for everyone nearby.
 * 
 */
public final class FireworkUtils {
    /**
     * Entity status that makes the client show the firework exploding. Both spawn methods send it
     * one tick after the spawn.
     */
    private static final byte EXPLOSION_STATUS = 17;

    // Firework Spawner
    private static Class<?> craftWorld;
    private static Method getWorldHandle;
    private static Method broadcastEntityEffect;

    // Firework Helper
    private static Class<?> craftFirework;
    private static Method getFireworkHandle;

    // Firework Packets
    private static Constructor<?> packetPlayOutEntityStatus;

    /**
     * False when any class or member below is not found on this server version. Both spawn methods
     * then return at once and spawn nothing.
     */
    private static boolean enabled;
    static {
        try {
            craftWorld = ReflectionUtils.PackageType.CRAFTBUKKIT.getClass("CraftWorld");
            getWorldHandle = ReflectionUtils.getMethod(craftWorld, "getHandle");
            Class<?> nmsEntity = ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("Entity");
            broadcastEntityEffect = ReflectionUtils.getMethod(getWorldHandle.getReturnType(),
                    "broadcastEntityEffect", nmsEntity, byte.class);

            craftFirework = ReflectionUtils.PackageType.CRAFTBUKKIT_ENTITY.getClass("CraftFirework");
            getFireworkHandle = ReflectionUtils.getMethod(craftFirework, "getHandle");
            packetPlayOutEntityStatus = ReflectionUtils.getConstructor("PacketPlayOutEntityStatus",
                    ReflectionUtils.PackageType.MINECRAFT_SERVER, nmsEntity, byte.class);
            enabled = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            enabled = false;
            e.printStackTrace();
        }
    }

    /**
     * Spawns a firework at a given location for a single player.
     * 
     * @param player
     *            - The player that will see the firework
     * @param location
     *            - The location to spawn the firework at
     * @param plugin
     *            - The plugin to schedule the removal of the fireworks
     * @param effect
     *            - The FireworkEffects to sync to the client
     */
    public static void spawnFirework(final Player player, Location location, final JavaPlugin plugin,
            final FireworkEffect... effect) {
        if (!enabled) {
            return;
        }

        // The firework is spawned before the packet is built because the packet needs its handle.
        // If the packet cannot be built, the firework is removed straight away.
        final Firework f = getFirework(location, effect);
        final Object packet = createFireworkPacket(f);
        if (packet == null) {
            f.remove();
            return;
        }

        // Only this player gets the status packet. The firework is then removed in the same task.
        new BukkitRunnable() {
            @Override
            public void run() {
                PacketUtils.sendPacket(player, packet);
                f.remove();
            }
        }.runTaskLater(plugin, 1L);
    }

    /**
     * Spawns a firework at a given location. This retrieves the world handle
     * before spawning the firework.
     * 
     * @param location
     *            - The location to spawn the firework at
     * @param plugin
     *            - The plugin to schedule the removal of the fireworks
     * @param effect
     *            - The FireworkEffects to sync to the client
     */
    public static void spawnFirework(Location location, final JavaPlugin plugin, final FireworkEffect... effect) {
        if (!enabled) {
            return;
        }

        // The world must be a CraftWorld. Its handle broadcasts the status to the players around
        // the firework, not to one player.
        Object cWorld = craftWorld.cast(location.getWorld());
        final Object worldHandle;
        try {
            worldHandle = getWorldHandle.invoke(cWorld);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return;
        }

        // Spawned only after the world handle is got, so a failure there leaves no firework
        // behind.
        final Firework f = getFirework(location, effect);
        final Object fwHandle;
        try {
            fwHandle = getFireworkHandle.invoke(craftFirework.cast(f));
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            f.remove();
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    broadcastEntityEffect.invoke(worldHandle, fwHandle, EXPLOSION_STATUS);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                f.remove();
            }
        }.runTaskLater(plugin, 1L);
    }

    private static Object createFireworkPacket(Firework f) {
        try {
            Object fwHandle = getFireworkHandle.invoke(craftFirework.cast(f));
            return packetPlayOutEntityStatus.newInstance(fwHandle, EXPLOSION_STATUS);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            f.remove();
            return null;
        }
    }

    /**
     * Power 1 and the given effects. The effects decide what the client draws when the status
     * arrives.
     */
    private static Firework getFirework(Location location, FireworkEffect... effects) {
        Firework f = location.getWorld().spawn(location, Firework.class);
        FireworkMeta meta = f.getFireworkMeta();
        meta.addEffects(effects);
        meta.setPower(1);
        f.setFireworkMeta(meta);
        return f;
    }
}
