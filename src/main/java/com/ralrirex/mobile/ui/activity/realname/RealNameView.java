/*
 * Declares what the real-name presenter can call on its screen. This covers empty-field warnings,
 * the loading box, messages, success, the notice, details already on record, and closing the page.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface RealNameView extends BaseView<RealNamePresenter> {

    Context getContext();

    // 姓名为空
    void showNameEmpty();

    // 身份证号为空
    void showIDCardEmpty();

    // 显示等待框
    void showLoading();

    // 隐藏等待框
    void dimissLoading();

    // 弹出消息
    void showToast(String message);

    // 认证成功
    void showSuccess();

    // 显示公告
    void showNotice(String notice);

    // 显示已认证的姓名和身份证号，isAuthentic为true时表示已认证
    void showNameAndIdCard(String name, String idCard, boolean isAuthentic);

    // 关闭实名认证页面
    void closeFragment();
}
