// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): an entity, its place in its world and its view.
package net.minecraft.server.v1_8_R3;

public class Entity {
    private static int entityCount;

    private final int id = ++entityCount;
    public final WorldServer world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;

    public Entity(WorldServer world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    /** Takes the entity out of its world. */
    public void die() {
        world.entityList.remove(this);
    }
}
