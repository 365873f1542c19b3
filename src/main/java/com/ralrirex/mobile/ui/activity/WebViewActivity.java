/*
 * Opens a full-screen window with a title bar and close button above a web page fragment. The URL
 * and title come from the launching intent. onCreate sets up the window and adds a
 * ResourceFragment under title_ll unless one was restored. It then marks the fragment visible so
 * it loads, and registers the activity with the SDK. finish drops the closing animation.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.resource.ResourceFragment;
import com.ralrirex.mobile.ui.weight.TfzBaseLayout;
import com.ralrirex.mobile.utils.FragmentHelper;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Shows one web page (extra "url") under a title bar (extra "name"), e.g. the resource pavilion
 * opened from the float menu. The page is a ResourceFragment placed in the title_ll layout.
 */
public class WebViewActivity extends BaseActvity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_webview"));
        Window window = getWindow();
        // Clears the decor view's padding and stretches the window, so the page fills the screen
        // whatever padding the theme applies.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        LogUtil.i("WebViewActivity url = " + url);

        int titleLayoutId = ResUtil.getId(this, "title_ll");
        // The title container must be a TfzBaseLayout; any other view type makes this assignment
        // throw ClassCastException.
        TfzBaseLayout titleLayout = findViewById(titleLayoutId);
        titleLayout.setTitle(name);
        findViewById(ResUtil.getId(this, "close_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager has already restored the page, so it is reused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looked up by title_ll, the same container id that addFragment places it in.
        ResourceFragment fragment = (ResourceFragment) fragmentManager.findFragmentById(titleLayoutId);
        if (fragment == null) {
            fragment = new ResourceFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            FragmentHelper.addFragment(fragmentManager, fragment, titleLayoutId);
        }
        // The page loads only once it is marked visible.
        fragment.setUserVisibleHint(true);
        // Registered after setup; if an earlier step throws, the activity is never added.
        TfzSDK.getInstance().addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the closing transition has no animation.
        overridePendingTransition(0, 0);
    }
}
