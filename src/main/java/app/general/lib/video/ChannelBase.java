package app.general.lib.video;

import java.io.Serializable;

/**
 * One channel of the player's channel list (passed in the intent under "key_channel").
 */
public class ChannelBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mUrl;
}
