/*
 * Contract for the change-password presenter: close the screen, or submit the old password, the
 * new password and its repeat.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {

    // 关闭当前fragment
    void closeFragment();

    // 修改密码 -- 需要校验二次密码
    void changePassword(String oldPwd, String newPwd, String verifyNewPwd);
}
