/*
 * Actions behind the customer-service grid: online service, QQ group, QQ private chat, and phone
 * call.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface CustomerServicePresenter extends BasePresenter {

    // 打开在线客服
    void openOnlineService();

    // qq群聊
    void openQqGroup();

    // qq私信
    void openQqChat();

    // 直接拨打电话
    void callPhone();
}
