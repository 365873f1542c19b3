/*
 * Fields are set once in the constructor and have no setters here; JuHeSDK builds one per parsed
 * login and passes it to every listener.
 */
package com.galrodex.juhe.sdk.verify;

/**
 * Login token handed to the game by IJuHeSDKListener.onAuthResult. Built by JuHeSDK from the
 * channel login result: channelUserId is the channel uid, uniqueUserId the same uid.
 */
public class UToken {
    private String channelUserId;
    private String uniqueUserId;
    private String token;

    public UToken(String channelUserId, String uniqueUserId, String token) {
        this.channelUserId = channelUserId;
        this.uniqueUserId = uniqueUserId;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUniqueUserId() {
        return uniqueUserId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out of the text, so logging a UToken does not print it: UToken("77",
        // "77", "abc") prints UToken{channelUserId=77, uniqueUserId=77}.
        return "UToken{channelUserId=" + channelUserId + ", uniqueUserId=" + uniqueUserId + "}";
    }
}
