/*
 * Declares what a bind-phone presenter can call on its screen. This covers the empty-field
 * warnings, the loading box, messages, success, the code countdown, the notice and an already
 * bound number. getContext gives the presenter a Context.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter> {

    Context getContext();

    // 手机号为空
    void showPhoneEmpty();

    // 验证码为空
    void showCodeEmpty();

    // 显示等待框
    void showLoading();

    // 隐藏等待框
    void dismissLoading();

    // 弹出消息
    void showToast(String message);

    // 绑定成功
    void showBindSucc();

    // 验证码倒计时
    void showCodeCountdown();

    // 显示公告
    void showNotice(String notice);

    // 显示已绑定的手机号
    void showBindPhone(String phone);
}
