/*
 * The constructor builds the whole view tree and client setup in one pass, and nothing can be
 * reconfigured afterwards. loadFailed is shared between the client callbacks. onPageStarted clears
 * it, onReceivedError sets it, and onPageFinished reads it to decide whether to hide the error
 * page. The error view is created on the first failure and then kept in the frame for every later
 * load.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small WebView wrapper for the SDK's web dialogs. Built through
 * {@code AgentWeb.with(fragment).setAgentWebParent(parent)...createAgentWeb()}: it puts a
 * JavaScript-enabled WebView in a frame inside the parent, registers the JS objects given to the
 * builder and forwards the page title to the listener. When the main page fails to load, the
 * error page (tfz_agentweb_error_page) covers the WebView; a tap on it reloads.
 */
public class AgentWeb {
    /**
     * Serves as the context for every view built here and for inflating the error page.
     */
    private final Activity activity;
    private final FrameLayout webParentLayout;
    private final WebView webView;
    /**
     * May be null, in which case page titles are dropped.
     */
    private final WebChromeClientListener chromeClientListener;
    /**
     * Stays null until the first main-frame error.
     */
    private View errorView;
    /**
     * Records whether the current load has failed. It is reset at each page start.
     */
    private boolean loadFailed;

    /**
     * Call this while the fragment is attached, because its activity becomes the context of every
     * view built here.
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private AgentWeb(AgentBuilder builder) {
        this.activity = builder.activity;
        this.chromeClientListener = builder.chromeClientListener;

        webParentLayout = new FrameLayout(activity);
        // A flag is needed because every int, including 0, is a valid color. Without
        // setBackgroundColor the frame keeps its default background.
        if (builder.hasBackgroundColor) {
            webParentLayout.setBackgroundColor(builder.backgroundColor);
        }
        webView = new WebView(activity);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        // Enables JavaScript, script-opened windows and DOM storage. The wide viewport and
        // overview mode make a page laid out for a wider screen fit the width.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The interfaces are registered in the order they were added, before any page loads, so
        // the first page can already see them.
        for (Map.Entry<String, Object> entry : builder.javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here means a failure on an earlier load cannot keep the error
                // page up after a good one.
                loadFailed = false;
            }

            // Main-frame failures only; on newer systems the request-based callback forwards here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.i("AgentWeb onReceivedError " + errorCode + " " + description);
                loadFailed = true;
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag keeps the error page
                // visible in that case.
                if (!loadFailed && errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (chromeClientListener != null) {
                    chromeClientListener.onReceivedTitle(view, title);
                }
            }
        });

        // Without a parent, the frame is built but never attached to any layout.
        if (builder.parent != null) {
            builder.parent.addView(webParentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showErrorPage() {
        // The error page is inflated only once. It is added after the WebView, so it draws on top
        // of it.
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_agentweb_error_page"), webParentLayout, false);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error page is hidden before the reload. If the reload fails again,
                    // onReceivedError shows it again.
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
            });
            webParentLayout.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Returns the inner WebView, for callers that need direct access to it.
     */
    public WebView getWebview() {
        return webView;
    }

    /**
     * Collects the settings for one AgentWeb; createAgentWeb builds it.
     */
    public static class AgentBuilder {
        private Activity activity;
        private ViewGroup parent;
        /**
         * Records whether setBackgroundColor was called.
         */
        private boolean hasBackgroundColor;
        private int backgroundColor;
        private Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();
        private WebChromeClientListener chromeClientListener;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public AgentBuilder setBackgroundColor(int color) {
            this.hasBackgroundColor = true;
            this.backgroundColor = color;
            return this;
        }

        /**
         * The object is exposed to the page as window.&lt;name&gt;.
         */
        public AgentBuilder addJavascriptInterface(Object object, String name) {
            // Adding the same name twice keeps only the last object.
            javascriptInterfaces.put(name, object);
            return this;
        }

        public AgentBuilder setWebChromeClientListener(WebChromeClientListener listener) {
            this.chromeClientListener = listener;
            return this;
        }

        /**
         * Each call builds a new WebView. When a parent is set, each call also adds another
         * full-size frame to that parent.
         */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
