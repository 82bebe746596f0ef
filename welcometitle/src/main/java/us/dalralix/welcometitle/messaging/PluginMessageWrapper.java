package us.dalralix.welcometitle.messaging;

/**
 * Base for plugin messages whose payload carries a subchannel; subclasses define the byte layout.
 */
public abstract class PluginMessageWrapper {

    /**
     * Null until set; JoinMessageWrapper refuses to serialize while it is null.
     */
    protected String subchannel;

    /**
     * Gets the PluginMessageWrapper as a byte array, able to be sent as a
     * plugin message.
     * 
     * @return The PluginMessageWrapper as a byte array.
     */
    public abstract byte[] toByteArray();

    /**
     * @return the subchannel
     */
    public String getSubchannel() {
        return subchannel;
    }

    /**
     * @param subchannel
     *            the subchannel to set
     */
    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

}
