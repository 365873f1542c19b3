package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * Presenter for the account page; each click method asks AccountView to open the matching screen.
 */
public interface AccountPresenter extends BasePresenter {

    /**
     * Logout current account
     */
    void logout();

    /**
     * Open real name view
     */
    void onRealNameClick();

    /**
     * Bind phone view
     */
    void onBindPhoneClick();

    /**
     * Change pwd view
     */
    void onChangePwdClick();
}
