/*
 * Carries a subchannel and a player name as two modified-UTF-8 strings, in that order; toByteArray
 * writes this format and the byte-array constructor reads it back.
 */
package us.dalralix.welcometitle;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

public class JoinPluginMessageWrapper extends PluginMessageWrapper {
    private String player;

    /**
     * Used on the sending side, where the setters fill both fields before toByteArray is called.
     */
    public JoinPluginMessageWrapper() {
    }

    public JoinPluginMessageWrapper(byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        // Fields are read in the same order toByteArray writes them; input shorter than two
        // strings makes readUTF throw.
        this.subchannel = in.readUTF();
        this.player = in.readUTF();
    }

    @Override
    public byte[] toByteArray() {
        if (this.player == null || this.subchannel == null) {
            throw new IllegalStateException("Player name and message subchannel cannot be null");
        }

        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF(this.subchannel);
        out.writeUTF(this.player);
        return out.toByteArray();
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

}
