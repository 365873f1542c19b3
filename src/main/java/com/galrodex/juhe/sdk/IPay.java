/*
 * JuHePay builds the channel's implementation in init and forwards each pay request to pay.
 */
package com.galrodex.juhe.sdk;

/**
 * Pay plugin contract.
 */
public interface IPay {

    void pay(PayParams data);

    boolean isSupportMethod(String methodName);

    String getChannelOrderInfo();
}
