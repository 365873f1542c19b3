/*
 * Defines the contract the login presenter uses to drive the screen: toasts, the loading state,
 * the history popup, filling credentials, switching between modes 1 phone, 2 account and 3
 * register, and success handling. The implementing fragment also hands over itself as the callback
 * that receives captcha images.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface LoginView extends BaseView<LoginPresenter> {

    Context getContext();

    BitmapCallback getHttpCallback();

    void dismissLoading();

    void showPhoneEmpty();

    void showToast(String msg);

    void showLoading();

    void showCodeCountdown();

    boolean saveContentScreenshot();

    /**
     * The flag chooses how far the screen is locked; the fragment hides the mode tabs only when it
     * is true.
     */
    void setInputsLocked(boolean noRegister);

    void dismissHistoryPop();

    void showHistoryPop();

    void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> accounts);

    void setAppName(String appName);

    boolean isAgreementChecked();

    void switchTab(int mode);

    void switchLoginMode(int mode);

    void onLoginSuccess(String username, boolean isShowPhonePanel, boolean isShowRealNamePanel);

	void onAccountSaved();

    void setLoginEnabled(boolean enable);

    void fillCredentials(String username, String password);

    void clearCode();

    void fillAndDismiss(String username, String password);

    /**
     * Expects at least two elements: the username at index 0 and the password at index 1.
     */
    void fillAccount(String[] account);

    void showForgetPage();

}
