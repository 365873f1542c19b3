/*
 * Page-one actions: submit the username and captcha, or fetch a new captcha image.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface Step1Presenter extends BasePresenter {

    void submit(String username, String captcha);
    void requestCaptcha();
}
