package com.ralrirex.mobile.ui.activity.giftbag;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Web page fragment that loads its URL only once it is both visible to the user and the base
 * class's needsLoad flag is set.
 */
public class GiftBagFragment extends BaseWebViewFragment {

    private boolean userVisible;

    /**
     * Called from both initViews and setUserVisibleHint, so whichever of the two runs last can
     * trigger the load.
     */
    private void loadUrlWhenReady() {
        if(userVisible && needsLoad) {
            loadUrlWithCookies(getArguments().getString("url"));
        }
    }

    public static GiftBagFragment newInstance(String url) {
        // The URL goes into the arguments so it survives fragment recreation.
        Bundle args = new Bundle();
        args.putString("url", url);
        GiftBagFragment giftBagFragment = new GiftBagFragment();
        giftBagFragment.setArguments(args);
        return giftBagFragment;
    }

    @Override
    protected void initViews() {
        final RelativeLayout rootLayout = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        // The listener is never removed, so the web view height is reset to the root's measured
        // height on every layout pass, and the web view is laid out again when it changed.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                if (lp.height != rootLayout.getMeasuredHeight()) {
                    lp.height = rootLayout.getMeasuredHeight();
                    webView.setLayoutParams(lp);
                }
            }
        });
        loadUrlWhenReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        loadUrlWhenReady();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
