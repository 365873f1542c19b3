/*
 * Receives the raw JSON text of the combine order and login replies.
 */
package com.ralrirex.game.sdk;

/**
 * Aggregation SDK callback: the raw server replies of the combine order and combine login.
 */
public interface TfzAggregationListener {
    void getOrder(String json);

    void login(String json);
}
