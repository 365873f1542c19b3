/*
 * Defines the actions the login screen forwards from user input to the presenter. Mode numbers
 * follow the fragment's mapping: 1 phone, 2 account, 3 fast register.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void requestCode(String phone);

    void login(String username, String password,String code);

    void showHistory();

    void selectHistoryAccount(Object obj);

    void fillRandomAccount();

    void openAgreement();

    void openForgetPassword();

    void changeLoginMode(int mode);

    int getLoginMode();

    void notifyLoginResult();

	void onNextCode();

}
