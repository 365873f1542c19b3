/*
 * View side of page two: the tip text, loading and toast feedback, a context for preferences, and
 * the move to step three.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface Step2View extends BaseView<Step2Presenter> {

    void appendTip(String msg);
    void dismissLoading();
    Context getContext();
    void goToStep3();
    void showLoading();
    void showToast(String msg);
}
