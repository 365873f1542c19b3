package com.ralrirex.mobile.ui.activity.resource;

import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

public class ResourceFragment extends BaseWebViewFragment {
    private boolean userVisible;//用于解决Fragment过早加载问题

    private void loadUrlIfReady() {
        // Reached from initViews and from setUserVisibleHint, so the load waits for both
        // visibility and needsLoad.
        if (userVisible && needsLoad) {
            loadUrlWithCookies(getArguments().getString("url"));
        }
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
        // Each layout pass sets the WebView height to the measured height of base_rl, and lays the
        // WebView out again when that height changed.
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
        // Stores the hint the superclass now reports.
        userVisible = getUserVisibleHint();
        loadUrlIfReady();
    }
}
