/*
 * Page-three actions: resend the SMS code for username, or reset the password with the code and
 * both password entries.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface Step3Presenter extends BasePresenter {

    void requestCode(String username, String phone);
    void resetPassword(String username, String code, String pwd, String repwd);
}
