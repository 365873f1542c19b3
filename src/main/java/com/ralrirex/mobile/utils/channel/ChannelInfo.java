/*
 * Immutable holder for the channel string read by ChannelUtil, which only builds one for a
 * non-empty channel.
 */
package com.ralrirex.mobile.utils.channel;

/**
 * Channel written into the APK at packaging time, e.g. "123_45" (channel_subchannel).
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
