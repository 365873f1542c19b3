/*
 * Base of the reply models, holding the status and msg every reply carries.
 */
package com.ralrirex.mobile.model;

/**
 * Common reply fields: status 0 means success, msg is the server's message.
 */
public class BaseBean {

    /**
     * A reply that leaves status unset reads as 0, the success value.
     */
    private int status;
    private String msg;

    /**
     * A no-argument constructor, so the fields keep their defaults until filled.
     */
    public BaseBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
