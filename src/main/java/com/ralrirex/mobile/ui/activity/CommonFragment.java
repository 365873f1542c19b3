/*
 * Loads its URL argument only when the tab is visible and still waiting for a load. It checks at
 * view creation and again whenever visibility changes.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Bundle;

/**
 * The mini game tab of the user center: a web page (argument "url") that loads the first time the
 * tab is visible. The page answers through TfzJSInterface.miniGameResult, which calls back into
 * the page through getWebView().
 */
public class CommonFragment extends BaseWebViewFragment {
    /**
     * Mirrors getUserVisibleHint; false until the tab is marked visible.
     */
    private boolean userVisible;

    public static CommonFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragment fragment = new CommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from initViews and setUserVisibleHint, so the page loads once it is both visible and
     * waiting to be loaded.
     */
    private void loadUrlIfReady() {
        if (userVisible && needsLoad) {
            // Needs the "url" argument that newInstance sets; getArguments() is null for an
            // instance made another way.
            loadUrlWithCookies(getArguments().getString("url"));
        }
    }

    @Override
    protected int getLayoutResId() {
        // 0 selects the shared tfz_fragment_base_webview layout.
        return 0;
    }

    @Override
    protected void initViews() {
        loadUrlIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before onCreateView; needsLoad is then still false, so loading waits for
        // initViews.
        userVisible = getUserVisibleHint();
        loadUrlIfReady();
    }
}
