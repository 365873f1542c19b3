/*
 * Derives every server address from one configured url. On first use of the class, the static
 * block reads TFZ_SERVER_URL from TfzSDK's parameters and passes it to setServer. setServer fills
 * these fields and also ApiConfig, ApiUrls and ApiRequest.moneyDetail. If the setting cannot be
 * read, the addresses stay null. setServer can be called again later to switch server.
 */
package com.ralrirex.mobile.config;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.mobile.http.ApiRequest;

import java.net.URI;

/**
 * Server addresses. Every address comes from the SDK setting TFZ_SERVER_URL
 * (assets/TFZ_developer_config.properties). Each target gets "3" + nonce appended by the
 * request code, so each one is a prefix ending in "/"; the server tells requests apart by the
 * "uri" field of the request body.
 */
public class UrlConfig {

    public static final String SERVER_URL_KEY = "TFZ_SERVER_URL";

    /*主接口地址，配置失败时可切换到备用地址*/
    public static String baseUrl;
    public static String BASE_URL;
    public static String backupUrl;
    public static String defaultBaseUrl;
    public static String apiUrl;
    /*cookie 域名匹配*/
    public static String primaryHost;
    public static String secondaryHost;
    public static String DEFAULT_URL;
    public static String COOKIE_URL;
    public static String changePwdUrl;
    public static String phoneVerifyUrl;
    public static String payUrl;

    static {
        String url = null;
        try {
            TfzSDKParams params = TfzSDK.getInstance().getSDKParams();
            if (params != null) {
                url = params.getString(SERVER_URL_KEY);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        setServer(url);
    }

    /** "wss://" for a server reached over https, "ws://" otherwise: the sockets follow its transport. */
    public static String socketScheme(String url) {
        return "https".equalsIgnoreCase(URI.create(url).getScheme()) ? "wss://" : "ws://";
    }

    /**
     * Derives every address from one server url, e.g. "http://host:port/". A missing trailing
     * "/" is added. A null or empty url leaves the addresses unchanged.
     */
    public static void setServer(String url) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // getHost returns null for some urls, e.g. one without "//"; primaryHost then falls back
        // to the whole url.
        String host = URI.create(url).getHost();

        baseUrl = url;
        BASE_URL = url;
        backupUrl = url;
        defaultBaseUrl = url;
        apiUrl = url;
        primaryHost = host == null ? url : host;
        secondaryHost = primaryHost;
        DEFAULT_URL = url;
        COOKIE_URL = url;
        changePwdUrl = url;
        phoneVerifyUrl = url;
        payUrl = url;

        ApiConfig.defaultUrl = url;
        ApiUrls.CERTIFICATION_URL = url;
        ApiRequest.moneyDetail = url + "user/red_bag/money_detail";
    }
}
