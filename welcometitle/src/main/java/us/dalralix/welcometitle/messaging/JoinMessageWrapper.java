/*
 * Carries a join plugin message as two UTF strings: the subchannel first, then the player name.
 * The byte-array constructor reads them in that order, and toByteArray writes them in the same
 * order, so sender and receiver must keep that layout.
 */
package us.dalralix.welcometitle.messaging;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

/**
 * A wrapper for handling join plugin messages.
 * 
 */
public class JoinMessageWrapper extends PluginMessageWrapper {

    private String player;

    public JoinMessageWrapper() {
    }

    public JoinMessageWrapper(byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        this.subchannel = in.readUTF();
        this.player = in.readUTF();
    }

    @Override
    public byte[] toByteArray() {
        // Both fields must be set before serializing. If either is null, an IllegalStateException
        // is thrown and no bytes are produced.
        if (player == null) {
            throw new IllegalStateException("Player name cannot be null");
        }
        if (subchannel == null) {
            throw new IllegalStateException("Message subchannel cannot be null");
        }

        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF(subchannel);
        out.writeUTF(player);
        return out.toByteArray();
    }

    /**
     * @return the player
     */
    public String getPlayer() {
        return player;
    }

    /**
     * @param player
     *            the player to set
     */
    public void setPlayer(String player) {
        this.player = player;
    }

}
