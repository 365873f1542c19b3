/*
 * AgentWeb forwards each page title here when a listener was set on its builder.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.webkit.WebView;

/**
 * Receives the page title the WebView reports (WebChromeClient.onReceivedTitle).
 */
public interface WebChromeClientListener {

    void onReceivedTitle(WebView view, String title);
}
