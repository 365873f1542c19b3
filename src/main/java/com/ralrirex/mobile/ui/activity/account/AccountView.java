/*
 * Callbacks the account presenter uses to drive its page: open the real-name, password and phone
 * screens, show account details, and close the activity.
 */
package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface AccountView extends BaseView<AccountPresenter> {

    void openRealName();

    void openChangePwd();

    void showAccountInfo(String account, String phone, String idVerified,
                         boolean isPhoneBound, String platformMoney);

    void openBindPhone();

    void finishActivity();
}
