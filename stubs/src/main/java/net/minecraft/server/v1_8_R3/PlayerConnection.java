// Stand-in for the Minecraft 1.8.8 server (v1_8_R3): a player's connection, which prints each packet the player
// receives on a line of its own, starting [<player>].
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    private final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        System.out.println("[" + player.getName() + "] " + packet);
    }
}
