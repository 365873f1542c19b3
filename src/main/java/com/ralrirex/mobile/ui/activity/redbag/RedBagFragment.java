package com.ralrirex.mobile.ui.activity.redbag;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

public class RedBagFragment extends BaseWebViewFragment {
    private boolean userVisible;//用于解决Fragment过早加载问题

    /**
     * Called from both initViews and setUserVisibleHint because either may run first. The URL
     * loads only when the page is visible and needsLoad is set.
     */
    private void loadUrlIfReady() {
        if (userVisible && needsLoad) {
            loadUrlWithCookies(getArguments().getString("url"));
        }
    }

    public static RedBagFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RedBagFragment fragment = new RedBagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public WebView getWebView() { return webView; }

    @Override
    protected void initViews() {
        final RelativeLayout baseLayout = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        // On every layout pass, sets the WebView height to the measured height of base_rl, and lays
        // the WebView out again when that height changed.
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                if (params.height != baseLayout.getMeasuredHeight()) {
                    params.height = baseLayout.getMeasuredHeight();
                    webView.setLayoutParams(params);
                }
            }
        });
        loadUrlIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Takes the hint back from the superclass rather than from the argument.
        userVisible = getUserVisibleHint();
        loadUrlIfReady();
    }
}
