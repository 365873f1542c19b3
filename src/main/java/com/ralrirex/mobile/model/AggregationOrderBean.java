package com.ralrirex.mobile.model;

/**
 * Reply of /game/combine_sdk/pay.
 */
public class AggregationOrderBean extends BaseBean {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
