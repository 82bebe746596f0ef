// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): an entity's status, 17 being a firework's explosion.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityStatus implements Packet {
    private final Entity entity;
    private final byte status;

    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        this.entity = entity;
        this.status = status;
    }

    @Override
    public String toString() {
        return "entity status " + status + " of " + entity;
    }
}
