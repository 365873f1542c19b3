package com.ralrirex.mobile.ui.activity.strategy;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 游戏攻略
 */

public class StrategyFragment extends BaseWebViewFragment {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        RelativeLayout baseLayout = getRootView().findViewById(
                ResUtil.getId(getActivity(), "base_rl"));
        // Runs on every layout pass, so the web view's height keeps following the measured height
        // of base_rl; the web view is laid out again when that height changed.
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                        if (params.height != baseLayout.getMeasuredHeight()) {
                            params.height = baseLayout.getMeasuredHeight();
                            webView.setLayoutParams(params);
                        }
                    }
                });
        loadUrlIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        loadUrlIfVisible();
    }

    private boolean userVisible;

    /**
     * Loads the url argument only while the page is visible and needsLoad is set. Both initViews
     * and setUserVisibleHint call this, so whichever runs when both hold triggers the load.
     */
    private void loadUrlIfVisible() {
        if (userVisible && needsLoad) {
            loadUrlWithCookies(getArguments().getString("url"));
        }
    }

    public static StrategyFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
