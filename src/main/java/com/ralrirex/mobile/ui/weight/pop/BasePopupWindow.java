/*
 * Abstract wrapper around a CommonBasePopupWindow. The constructor fixes the order: store the
 * activity, let the subclass build the view, then wrap it in a focusable window with a
 * semi-transparent backdrop that resizes for the keyboard. Only after that does it ask for the
 * animated view, the show animation and the dismiss view. These hooks run inside super(...), so
 * fields the subclass assigns in its own constructor or initializers are still unset when they are
 * called.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Base of the SDK's full-window pops (real-name, bind-phone). The subclass's view is created in
 * the constructor (onCreatePopupView, which may use getContext()), so it can be looked up right
 * after super(...). showPopupWindow shows it centred over the activity on a dimmed background and
 * plays the show animation on initAnimaView(); a click on getClickToDismissView() dismisses.
 */
public abstract class BasePopupWindow {

    protected CommonBasePopupWindow mPopupWindow;
    protected View mPopupView;
    protected View mAnimaView;
    protected Activity mContext;
    protected Animation mShowAnimation;

    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        // Must come after the mContext assignment, because the hook may call getContext().
        mPopupView = onCreatePopupView();
        mPopupView.setFocusableInTouchMode(true);
        mPopupWindow = new CommonBasePopupWindow(mPopupView, width, height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // The window is focusable so that text fields in the pop can take keyboard input;
        // SOFT_INPUT_ADJUST_RESIZE shrinks it while the keyboard is up.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        // A null dismiss view means the pop has no built-in close control.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View initAnimaView();

    public abstract View onCreatePopupView();

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * false: back (and a touch outside) no longer closes the pop.
     */
    public void setBackPressEnable(boolean backPressEnable) {
        mPopupWindow.setBackPressEnable(backPressEnable);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showPopupWindow() {
        // Anchored to the activity's decor view and centred with no offset, using the width and
        // height given to the constructor.
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The animation is optional; if either hook returned null, the pop is shown without it.
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        // All closing done by this class, including the dismiss view's click, goes through
        // dismissFromCode.
        mPopupWindow.dismissFromCode();
    }
}
