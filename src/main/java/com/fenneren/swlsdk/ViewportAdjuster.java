/*
 * Resizes an activity's content view when the soft keyboard changes the visible window height. A
 * global-layout listener on the first child of the content frame compares the visible height with
 * the root view height. A gap over a quarter of the root counts as a keyboard and shrinks the
 * content to the visible area. Otherwise the content takes the full root height and the system
 * bars are hidden.
 */
package com.fenneren.swlsdk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ViewportAdjuster {
    private Activity activity;
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private ViewportAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    /**
     * Call only after setContentView, because the constructor reads the content frame's first
     * child. The registered listener keeps the instance alive, so nothing needs to hold it.
     */
    public static void attach(Activity activity) {
        new ViewportAdjuster(activity);
    }

    private int computeVisibleHeight() {
        Rect frame = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

    private void adjustForKeyboard() {
        int newHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always adjusts; after that, only
        // changes in visible height do.
        if (newHeight != lastVisibleHeight) {
            int rootViewHeight = this.contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - newHeight;
            // Example: root 1920 and visible 1000 give 920, above 480, so the content becomes 1000
            // high. Visible 1800 gives 120, so the content gets the full 1920 and the bars are
            // hidden.
            if (keyboardHeight > (rootViewHeight / 4)) {
                this.contentParams.height = rootViewHeight - keyboardHeight;
            } else {
                this.contentParams.height = rootViewHeight;
                hideSystemUi();
            }
            this.contentView.requestLayout();
            lastVisibleHeight = newHeight;
        }
    }

    public void hideSystemUi() {
        try {
            // API 11 and below changes nothing, and API 19 and up uses the immersive sticky flags.
            // Any exception is swallowed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception ex) {
        }
    }
}
