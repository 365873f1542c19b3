/*
 * Downloads an image over HTTP with cookies from the process-wide default CookieManager, then
 * files the response's Set-Cookie headers back into that manager. loadBitmap builds the Cookie
 * header through getCookieHeader before connecting. It calls saveCookies only after a 200 response
 * has been read. Both helpers cast the default handler to CookieManager, so one must be installed
 * before use; otherwise loadBitmap logs the exception and returns null.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieImageLoader {

    /**
     * Returns null for a malformed URL, a non-200 status, a timeout or bad image data. The
     * 20-second connect and read timeouts bound how long the caller waits.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("Content-type", "application/x-javascript->json");
            httpURLConnection.setRequestProperty("Cookie", getCookieHeader(url));
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            // getResponseCode sends the request. Any status other than 200 skips the body and
            // leaves bitmap null.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpURLConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode, yet the cookies are still
                // saved in that case.
                saveCookies(url, httpURLConnection.getHeaderFields());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before disconnect releases the connection, and each is guarded
            // separately for the case where it was never opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return bitmap;
    }

    private String getCookieHeader(String url) {
        CookieManager cookieMgr = (CookieManager) CookieManager.getDefault();
        CookieStore cookieStore = cookieMgr.getCookieStore();
        // Only the cookies that belong to the image's host, joined as a Cookie header joins them,
        // e.g. "a=1; b=2". No cookie gives "".
        return TextUtils.join("; ", cookieStore.get(URI.create(url)));
    }

    public void saveCookies(String url, Map<String, List<String>> headerFields) throws URISyntaxException, IOException {
        CookieManager cookieMgr = (CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = cookieMgr.getCookieStore();

        // Cookies are filed against the fixed UrlConfig.COOKIE_URL, not the image URL, so the
        // manager checks each cookie's domain and path against that URI.
        URI uri = new URI(UrlConfig.COOKIE_URL);
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> cookies = new ArrayList<String>();
        // A response without Set-Cookie still reaches put, but with an empty list that stores
        // nothing.
        if (headerFields.get("Set-Cookie") != null) {
            cookies.addAll(headerFields.get("Set-Cookie"));
        }

        map.put("Set-Cookie", cookies);
        cookieMgr.put(uri, map);

    }

}
