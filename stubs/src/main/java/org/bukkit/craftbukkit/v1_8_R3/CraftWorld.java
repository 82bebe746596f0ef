// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): a world, which spawns fireworks.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.EntityFireworks;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFirework;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

public class CraftWorld implements World {
    private final WorldServer world = new WorldServer();

    public WorldServer getHandle() {
        return world;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
        // Only Firework can be spawned here, while CraftWorld spawns many other entity classes.
        if (clazz != Firework.class) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        EntityFireworks entity = new EntityFireworks(world);
        entity.locX = location.getX();
        entity.locY = location.getY();
        entity.locZ = location.getZ();
        world.entityList.add(entity);
        return clazz.cast(new CraftFirework(entity));
    }
}
