/*
 * Holds one order's payment state as plain fields, read the same way whether it came from a query
 * reply or from a socket message.
 */
package com.ralrirex.mobile.model;

/**
 * Order result, from /pay/order/sdk_query and from the "order_notify" socket message.
 * result "1" means paid.
 */
public class QueryOrderBean {

    private String event;
    /**
     * Compared as a string: only "1" means paid, so null, empty or any other value counts as not
     * paid.
     */
    private String result;
    /**
     * callback_amount and amount are separate strings; nothing here relates or parses them.
     */
    private String callback_amount;
    private String amount;
    private String order_id;
    private String username;
    /**
     * Defaults to false when the source leaves it out.
     */
    private boolean first_pay;
    /**
     * Has its own getter, but toString leaves it out.
     */
    private String ACK;

    public String getEvent() {
        return event;
    }

    public String getResult() {
        return result;
    }

    public String getCallback_amount() {
        return callback_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getUsername() {
        return username;
    }

    public boolean getFirstPay() {
        return first_pay;
    }

    public String getACK() {
        return ACK;
    }

    @Override
    public String toString() {
        return "QueryOrderBean{" +
                "event='" + event + '\'' +
                ", result='" + result + '\'' +
                ", callback_amount='" + callback_amount + '\'' +
                ", amount='" + amount + '\'' +
                ", order_id='" + order_id + '\'' +
                ", username='" + username + '\'' +
                ", first_pay=" + first_pay +
                '}';
    }
}
