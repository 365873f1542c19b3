package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * Asks the server to send an SMS code to the phone of the account username.
 */
public interface Step2Presenter extends BasePresenter {

    void requestCode(String username, String phone);
}
