// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): a player.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private static final double EYE_HEIGHT = 1.62;

    private final World world;
    private final EntityPlayer entity;
    private final boolean playedBefore;

    public CraftPlayer(World world, EntityPlayer entity, boolean playedBefore) {
        this.world = world;
        this.entity = entity;
        this.playedBefore = playedBefore;
    }

    public EntityPlayer getHandle() {
        return entity;
    }

    @Override
    public String getName() {
        return entity.getName();
    }

    @Override
    public String getDisplayName() {
        // Always the name here; CraftBukkit returns the display name, which can differ once set.
        return getName();
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Location getEyeLocation() {
        return new Location(world, entity.locX, entity.locY + EYE_HEIGHT, entity.locZ, entity.yaw, entity.pitch);
    }

    /** Prints the chat message on the player's line. */
    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] chat " + message);
    }

    @Override
    public void remove() {
        entity.die();
    }
}
