/*
 * View side of page three: messages for an empty code and for empty or mismatched passwords,
 * loading and toasts, the resend countdown, and the success view.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface Step3View extends BaseView<Step3Presenter> {
    void showNewPasswordEmpty();
    void showPasswordMismatch();

    void dismissLoading();
    void showCodeCountdown();
    void showCodeEmpty();
    void showLoading();
    void showToast(String msg);
    void showSuccessView();
}
