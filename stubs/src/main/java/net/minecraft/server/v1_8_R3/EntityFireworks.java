// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): a firework rocket and its effects.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class EntityFireworks extends Entity {
    public final List<FireworkEffect> effects = new ArrayList<>();
    public int power;

    public EntityFireworks(WorldServer world) {
        super(world);
    }

    @Override
    public String toString() {
        return String.format("firework %d at %.2f, %.2f, %.2f with %s", getId(), locX, locY, locZ, effects);
    }
}
