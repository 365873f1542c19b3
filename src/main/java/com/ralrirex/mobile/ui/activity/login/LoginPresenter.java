package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * Login screen actions. Mode values 1, 2 and 3 mean phone, account and fast register.
 */
public interface LoginPresenter extends BasePresenter {

    void requestCode(String phone);

    void login(String username, String password,String code);

    void showHistory();

    void selectHistoryAccount(Object obj);

    void saveAccountToAlbum();

    void openAgreement();

    void openForgetPassword();

    void changeLoginMode(int mode);

    int getLoginMode();

    void onLoginSuccess2();

	void onNextCode();

}
