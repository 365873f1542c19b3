package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * Asks the server to send an SMS code for phone.
 */
public interface Step2Presenter extends BasePresenter {

    void requestCode(String phone, String code);
}
