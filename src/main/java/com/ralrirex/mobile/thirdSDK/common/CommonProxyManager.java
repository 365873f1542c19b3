/*
 * Loads one plugin class by name and forwards every action to it. The plugin is kept in a static
 * field for the whole process.
 */
package com.ralrirex.mobile.thirdSDK.common;

import android.app.Activity;
import android.webkit.WebView;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * Holds the common-capability plugin named in the meta-data (TFZ_APP_COMMON_PROXY), e.g. WeChat
 * auth, and hands it named actions. Without a plugin an action is only logged.
 */
public class CommonProxyManager {
    /**
     * Set by init; stays null until a load succeeds.
     */
    private static CommonProxy proxy = null;

    /**
     * What the plugin implements. It needs a no-arg constructor.
     */
    public interface CommonProxy {
        void dispatch(Activity activity, String params, String action, WebView webView);
    }

    /**
     * 通过类名反射创建通用能力类
     */
    public static void init(String className) {
        // The first successful load is kept; a failure leaves null so a later call can retry.
        if (proxy == null) {
            try {
                // newInstance runs the no-argument constructor. A class that does not implement
                // CommonProxy makes the cast throw ClassCastException, which none of these catches
                // handles.
                proxy = (CommonProxy) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the plugin on the caller's thread with the given activity and WebView; nothing here
     * switches threads.
     */
    public static void dispatch(Activity activity, String params, String action, WebView webView) {
        if (proxy != null) {
            proxy.dispatch(activity, params, action, webView);
        } else {
            LogUtil.i("no common proxy for " + action);
        }
    }
}
