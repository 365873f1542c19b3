/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On each layout pass, the listener compares the visible window height with the last one
 * seen. When that height changes, it sets the child's height to the visible height or to the full
 * root height. Call it after setContentView, because the child must already exist.
 */
package com.ralrirex.mobile.ui.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full-screen mode adjustResize does nothing (Android issue 5497). This resizes the activity's
 * content view to the visible area, so fields above the soft keyboard stay reachable.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The instance is kept alive by the listener it registers, so the result does not need to
        // be stored.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        // If there is no content view yet, the instance does nothing.
        if (childOfContent == null) {
            frameLayoutParams = null;
            return;
        }
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The listener only runs on a later layout pass, and these params are assigned by then.
        // They are FrameLayout params because the parent is the content FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view height is taken as the full height without the keyboard.
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter missing means the keyboard is up. With a 1920 px root and 1000
            // px visible, the difference is 920, which is above 480, so the height becomes 1000.
            // With 1850 px visible the difference is only 70, so the height goes back to 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // Requests a layout so the new height takes effect.
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // Returns the height in pixels of the window area left visible by system bars and the
        // keyboard.
        return r.bottom - r.top;
    }
}
