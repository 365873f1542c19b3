/*
 * Holds the channel login address; its static block forces UrlConfig to load, and UrlConfig's
 * setServer fills the field.
 */
package com.ralrirex.mobile.config;

/**
 * Aggregation (channel) login address, set by UrlConfig.setServer.
 */
public class ApiConfig {

    public static String defaultUrl;

    static {
        // Loading UrlConfig fills defaultUrl from the SDK setting.
        String unused = UrlConfig.baseUrl;
    }
}
