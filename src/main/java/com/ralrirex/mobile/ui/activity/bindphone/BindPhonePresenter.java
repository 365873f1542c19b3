/*
 * Actions a bind-phone view forwards: request a verification code, and submit the phone with its
 * code.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface BindPhonePresenter extends BasePresenter {

    void getCode(String phone);

    void bindPhone(String phone, String code);

}
