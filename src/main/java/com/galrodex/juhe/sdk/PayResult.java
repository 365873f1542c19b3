/*
 * Holds one process-wide pending order id, which each JuHePay.pay overwrites, so a plugin reading
 * it after a second pay sees the newer id.
 */
package com.galrodex.juhe.sdk;

/**
 * The current JuHe pay order. JuHePay.pay sets the order id before it calls the pay plugin, and
 * the plugin reads it back through getInstance().
 */
public class PayResult {
    private static PayResult instance;

    private String orderId;

    /**
     * Lazily creates the shared holder; the order id is null until the first pay.
     */
    public static PayResult getInstance() {
        if (instance == null) {
            instance = new PayResult();
        }
        return instance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
