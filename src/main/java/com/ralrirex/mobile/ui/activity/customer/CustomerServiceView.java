/*
 * Callbacks the customer-service presenter uses: show the grid, the copy notice, the call and QQ
 * dialogs, toasts and the online-service page, plus the Context it uses to read preferences and
 * resources.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface CustomerServiceView extends BaseView<CustomerServicePresenter> {

    // 复制成功
    void showCopySuccess();

    // 显示客服列表
    void showCustomerList(List<CustomerGridBean> beanList);

    // 是否打电话
    void showCallDialog(String phone);

    Context getContext();

    // 打开qq交谈框
    void showQqDialog(String url);

    void showToast(String message);

    // 显示在线客服
    void showOnlineService(String url);
}
