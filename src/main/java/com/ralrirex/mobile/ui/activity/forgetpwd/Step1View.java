/*
 * View side of page one: loading and toast feedback, the two empty-field messages, a context for
 * preferences, the receiver for the captcha bitmap, and onCodeSent to advance the flow.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.Context;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.ui.activity.BaseView;

public interface Step1View extends BaseView<Step1Presenter> {

    BitmapCallback getHttpCallback();
    void dismissLoading();
    Context getContext();
    void showCodeEmpty();
    void showLoading();
    void showNameEmpty();
    void showToast(String msg);
    void onCodeSent(String phone);
}
