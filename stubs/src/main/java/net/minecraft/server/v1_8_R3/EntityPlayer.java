// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): a player and its connection.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
    private final String name;
    public PlayerConnection playerConnection;

    public EntityPlayer(WorldServer world, String name) {
        super(world);
        this.name = name;
        playerConnection = new PlayerConnection(this);
    }

    public String getName() {
        return name;
    }
}
