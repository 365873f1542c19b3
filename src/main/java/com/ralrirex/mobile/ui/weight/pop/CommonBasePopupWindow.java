/*
 * Wraps PopupWindow so every close, whether from back, an outside touch or the code, passes
 * through the overridden dismiss. That method checks intercept first, then the back-press switch,
 * before really closing. dismissFromCode marks its own call with fromCode, so it gets past a
 * disabled back press but never past intercept.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The PopupWindow behind BasePopupWindow. Back and a touch outside both end in dismiss(): while
 * intercept is on, that dismiss is swallowed and the listener's onBack() runs instead; while back
 * press is disabled it is simply ignored. Dismisses asked for by the code (dismissFromCode) only
 * honour intercept.
 */
public class CommonBasePopupWindow extends PopupWindow {

    public interface InterceptListener {
        void onBack();
    }

    private boolean intercept;
    private boolean backPressEnable = true;
    private boolean fromCode;
    private InterceptListener interceptListener;

    public CommonBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    void dismissFromCode() {
        fromCode = true;
        try {
            dismiss();
        } finally {
            // Reset in finally so that an exception thrown while dismissing cannot leave later
            // back presses treated as code dismisses.
            fromCode = false;
        }
    }

    @Override
    public void dismiss() {
        // Checked before fromCode, so even dismissFromCode is swallowed while intercept is on.
        if (intercept) {
            if (interceptListener != null) {
                interceptListener.onBack();
            }
            return;
        }
        if (!backPressEnable && !fromCode) {
            return;
        }
        super.dismiss();
    }
}
