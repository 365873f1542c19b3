/*
 * Callbacks the change-password presenter uses to drive its screen: toggle the old-password row,
 * report validation errors, show or hide loading, show messages, close, and react to a successful
 * change.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {

    // 是否显示旧密码
    void setOldPwdHidden(boolean hidden);

    // 旧密码空错误
    void showOldPwdEmptyError();

    // 新密码空错误
    void showNewPwdEmptyError();

    // 密码不一致错误
    void showPwdInconsistentError();

    // 关闭当前fragment
    void closeFragment();

    // 隐藏等待框
    void dimissLoading();

    Context getContext();

    // 显示等待框
    void showLoading();

    // 弹出消息
    void showToast(String message);

    // 密码更改成功后需要注销
    void onPasswordChanged();
}
