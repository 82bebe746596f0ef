// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): a world and the entities in it.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class WorldServer {
    public final List<Entity> entityList = new ArrayList<>();

    /** Sends the entity's status to every player in this world. */
    public void broadcastEntityEffect(Entity entity, byte status) {
        for (Entity other : new ArrayList<>(entityList)) {
            if (other instanceof EntityPlayer) {
                ((EntityPlayer) other).playerConnection.sendPacket(new PacketPlayOutEntityStatus(entity, status));
            }
        }
    }
}
