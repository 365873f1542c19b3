/*
 * Carries the bridge, the raw page JSON, the username and the parsed params from openRedPacket
 * into the claim request. RedPacketResultCallback reads these fields directly.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.OpenRadParams;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * 红包弹窗确认按钮：请求领取红包
 */
class RedPacketClickListener implements DialogInterface.OnClickListener {
    final TfzJSInterface jsInterface;
    final String json;
    final String username;
    final OpenRadParams params;

    RedPacketClickListener(TfzJSInterface jsInterface, String json, String username, OpenRadParams params) {
        this.jsInterface = jsInterface;
        this.json = json;
        this.username = username;
        this.params = params;
    }

    /**
     * The claim body combines the untouched page JSON with the username and the url, server name
     * and role name from params. The clicked dialog is handed to the callback, which dismisses it
     * when the reply arrives.
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        LogUtil.i("null-====>" + dialogInterface);
        LogUtil.i("result=  webView1 is " + jsInterface.webView);
        //需要获取返回的结果
        HttpManager.getInstance().sendToUrl("", ApiRequest.getInstance().buildRedBag(
                json, username, params.getUrl(),
                params.getSname(),
                params.getRole_name()), new RedPacketResultCallback(this, dialogInterface), CommonBean.class);
    }
}
