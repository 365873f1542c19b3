/*
 * Base for fragments that show a web page with the SDK's script bridge attached. onCreateView
 * inflates the layout, finds and configures the WebView and registers the bridge. It then marks
 * the page as needing a load and calls initViews, the first point where a subclass may load.
 * Loading goes through loadUrlWithCookies, so requests from the page carry the cookies of the
 * SDK's own HTTP calls. onDestroyView stops any load still in progress.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A user center tab that shows one web page. The layout (tfz_fragment_base_webview unless the
 * subclass gives its own) holds the WebView "webview" inside the RelativeLayout "base_rl". The page
 * talks to the SDK through TfzJSInterface under the name "swl350".
 *
 * needsLoad is true while the page still has to be loaded: it turns true once the WebView exists,
 * false when a load starts, and true again when the page fails, so the next time the tab becomes
 * visible the subclass loads it again.
 */
public abstract class BaseWebViewFragment extends Fragment {
    /**
     * Null until onCreateView runs; loadUrlWithCookies returns early while it is null.
     */
    protected WebView webView;
    protected boolean needsLoad;
    /**
     * The inflated root, returned by onCreateView and kept for getRootView.
     */
    private View rootView;

    /**
     * The layout to inflate; 0 uses tfz_fragment_base_webview.
     */
    protected abstract int getLayoutResId();

    /**
     * Called once the root is inflated and webView is set.
     */
    protected abstract void initViews();

    public View getRootView() {
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Copies the session cookies of the SDK's HTTP client to the WebView's cookie store for this
     * URL, then loads it.
     */
    protected void loadUrlWithCookies(String url) {
        // Before onCreateView there is nothing to load into, and needsLoad is left as it was.
        if (webView == null) {
            return;
        }
        try {
            // Only works when the default CookieHandler is a java.net.CookieManager. Another type
            // fails the cast, the catch absorbs it, and the page still loads without copied
            // cookies.
            CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
            if (cookieManager != null) {
                android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();
                webCookieManager.setAcceptCookie(true);
                // Only cookies the store associates with this URL's host are copied; a malformed
                // URL throws URISyntaxException, which the catch absorbs.
                List<HttpCookie> cookies = cookieManager.getCookieStore().get(new URI(url));
                for (HttpCookie cookie : cookies) {
                    // Only name=value is copied; with no expiry given, the WebView keeps each one
                    // as a session cookie for this URL.
                    webCookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
                }
                // flush writes the cookies to storage at once on Lollipop (API 21) and later;
                // older systems skip this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webCookieManager.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before loadUrl, so an error callback during this load can set it back to true.
        needsLoad = false;
        webView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // The bridge is reachable only from scripts, so JavaScript must stay enabled.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Its result is not kept; the bridge is set up from the activity and the WebView passed to
        // the constructor.
        new TfzJSInterface(getActivity(), webView);
        webView.setWebViewClient(new WebViewClient() {
            // Main-frame failures only; on newer systems the request-based callback forwards here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.i("BaseWebViewFragment onReceivedError " + errorCode + " " + description);
                needsLoad = true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) {
            layoutId = ResUtil.getLayoutId(getActivity(), "tfz_fragment_base_webview");
        }
        // Inflated with a null parent, so the root's own layout_width and layout_height are
        // ignored and the container sizes it when the fragment is attached.
        rootView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        // A clickable root keeps touches from reaching views under the fragment.
        rootView.setClickable(true);
        // Null if the layout has no view with id webview; initWebView would then throw on
        // getSettings.
        webView = rootView.findViewById(ResUtil.getId(getActivity(), "webview"));
        initWebView();
        // Set after initWebView and before initViews, so a subclass that loads from initViews sees
        // true.
        needsLoad = true;
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Stops a pending load when the view goes away; the WebView is not destroyed here, and
            // the field still points at it.
            webView.stopLoading();
        }
        super.onDestroyView();
    }
}
