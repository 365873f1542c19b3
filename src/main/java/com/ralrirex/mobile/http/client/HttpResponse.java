/*
 * Holds one request's outcome: the HTTP status or a negative error code, the request's "uri" field
 * as message, and the decoded body or error text.
 */
package com.ralrirex.mobile.http.client;

public class HttpResponse {
    private int code;
    private String message;
    /**
     * Starts as an empty string, so an unset body reads as "" rather than null.
     */
    private String data ="" ;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
