/*
 * Asks the input method service to show the soft keyboard for a view, either immediately or after
 * a delay posted through a Handler.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关工具类
 */

public class KeyboardUtil {

    /**
     * 显示软键盘
     * @param editText 输入框
     */
    public static void showSoftKeyboard(View editText)
    {
        InputMethodManager inputManager = (InputMethodManager)editText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            // SHOW_IMPLICIT is only a request; the system may decline it, for example when the
            // view does not have focus.
            inputManager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * 显示软键盘（延迟处理）
     * @param view 输入框
     * @param delayMillis 延迟毫秒数
     */
    public static void showSoftKeyboardDelayed(final View view, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftKeyboard(view);
            }
        },delayMillis);
    }
}
