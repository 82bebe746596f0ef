/*
 * Base for plugin messages that share a subchannel field; each subclass supplies its own byte
 * encoding through toByteArray.
 */
package us.dalralix.welcometitle;

public abstract class PluginMessageWrapper {
    protected String subchannel;

    public abstract byte[] toByteArray();

    public String getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }
}
