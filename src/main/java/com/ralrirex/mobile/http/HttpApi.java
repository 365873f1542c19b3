/*
 * Declares the operations HttpManager reaches through its proxy: url-based get and post, plus
 * executor-based execute and enqueue, each reporting to an IHttpCallBack.
 */
package com.ralrirex.mobile.http;

import com.ralrirex.mobile.http.task.HttpExecutor;

public interface HttpApi {
    void get(String url, String data, final IHttpCallBack callBack, Class tClass);
    void post(String url, String data, final IHttpCallBack callBack, Class tClass);
    void execute(HttpExecutor httpExecutor, final IHttpCallBack callBack, Class tClass);
    void enqueue(HttpExecutor httpExecutor, final IHttpCallBack callBack, Class tClass);
}
