/*
 * Operations the presenter needs from the pay screen: a context, posting the encrypted order into
 * the page, toasts and closing.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface PayView extends BaseView<PayPresenter> {
    public Context getContext();

    public void postData(String url, byte[] bytes);

    public void showToast(String msg);

    public void finishPage();
}
