/*
 * Holds the certification address; its static block makes UrlConfig load, and UrlConfig's
 * setServer fills the field.
 */
package com.ralrirex.mobile.config;

/**
 * User center addresses, set by UrlConfig.setServer.
 */
public class ApiUrls {

    public static String CERTIFICATION_URL;

    static {
        // Loading UrlConfig fills CERTIFICATION_URL from the SDK setting.
        String unused = UrlConfig.baseUrl;
    }
}
