/*
 * Forwards requests to an HttpApi that init builds as a java.lang.reflect.Proxy, so every call is
 * handled by an HttpInvocationHandler wrapping the object passed to init. init must run before
 * send or sendToUrl; until it does, both return without doing anything.
 */
package com.ralrirex.mobile.http;

import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.task.HttpExecutor;

import java.lang.reflect.Proxy;

public class HttpManager {
    private static HttpManager sInstance;
    private static HttpApi sHttpApi;

    public static HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    /**
     * Each call replaces the static proxy, and HttpManager instances hold no state of their own,
     * so every caller uses the latest one.
     */
    public static void init(Object object) {
        sHttpApi = (HttpApi) Proxy.newProxyInstance(HttpApi.class.getClassLoader(),
                new Class[]{HttpApi.class},
                new HttpInvocationHandler(object));
    }

    public void send(HttpExecutor httpExecutor, IHttpCallBack callBack, Class tClass) {
        if (sHttpApi != null) {
            sHttpApi.enqueue(httpExecutor, callBack, tClass);
        }
    }

    public void sendToUrl(String url, String data, final IHttpCallBack callBack, Class tClass) {
        if (sHttpApi != null) {
            // A null or empty url is replaced with UrlConfig.DEFAULT_URL.
            if (TextUtils.isEmpty(url)) {
                url = UrlConfig.DEFAULT_URL;
            }
            sHttpApi.get(url, data, callBack, tClass);
        }
    }
}
