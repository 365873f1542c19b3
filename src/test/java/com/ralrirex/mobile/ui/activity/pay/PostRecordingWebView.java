/*
 * A Robolectric shadow that records the URL and body of the last WebView.postUrl call, each call
 * replacing the previous one, so tests can decrypt the order or replay the post themselves.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps no record of postUrl; this shadow keeps the last URL and body. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    public String postedUrl;
    public byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
