/*
 * Declares what a share presenter can call on its screen: show a message, or read the Context.
 */
package com.ralrirex.mobile.ui.activity.share;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface ShareView extends BaseView<SharePresenter> {

    // 弹出消息
    void showToast(String message);

    Context getContext();
}
