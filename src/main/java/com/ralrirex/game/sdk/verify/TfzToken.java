/*
 * Plain data holder for one login result: success flag, token, user id, timestamp and extension
 * JSON. Every field is set through setters and read back unchanged, and an unset field stays null
 * or false.
 */
package com.ralrirex.game.sdk.verify;

/**
 * Login result handed to the game. Games read it through the getters or through its Gson form,
 * whose keys are the field names ("token", "userID", "timestamp").
 */
public class TfzToken {
    private boolean suc;
    private String token;
    private String userID;
    private String timestamp;
    private String extension; // JSON text, e.g. {"adult":"1"}

    public TfzToken() {
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Leaves out token and extension, so logging the object does not print the token.
        return "TfzToken{suc=" + suc + ", userID=" + userID + ", timestamp=" + timestamp + "}";
    }
}
