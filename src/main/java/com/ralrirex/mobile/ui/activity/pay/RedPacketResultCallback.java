/*
 * Handles the reply to a red-packet claim. Both outcomes dismiss the claim dialog and refresh
 * pages. On failure the error text is toasted. On success with status 200 a result dialog offers
 * the money detail page or withdrawal, while any other status only toasts the server message. It
 * reaches the activity, WebView, params and username through the RedPacketClickListener it was
 * created with.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ToastUtils;

class RedPacketResultCallback implements IHttpCallBack {
    final RedPacketClickListener clickListener;
    final DialogInterface dialog;

    RedPacketResultCallback(RedPacketClickListener clickListener, DialogInterface dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public <T> void onFailed(String path, T data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The bridge's WebView is null when it was built with the activity-only constructor, hence
        // the check.
        if (clickListener.jsInterface.webView != null) {
            clickListener.jsInterface.webView.reload();
        }
        // When data is not a CommonBean its String.valueOf text is shown, so a null payload toasts
        // "null". A CommonBean with status 200 shows no toast.
        CommonBean commonBean = data instanceof CommonBean ? (CommonBean) data : null;
        if (commonBean == null) {
            ToastUtils.showToast(clickListener.jsInterface.mActivity, String.valueOf(data));
        } else if (commonBean.getStatus() != 200) {
            ToastUtils.showToast(clickListener.jsInterface.mActivity, commonBean.getMsg());
        }
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only a UserCenterActivity host has a separate red bag page to refresh.
        if (clickListener.jsInterface.mActivity instanceof UserCenterActivity) {
            WebView redBagWebView = ((UserCenterActivity) clickListener.jsInterface.mActivity).getRedBagWebView();
            if (redBagWebView != null) {
                redBagWebView.reload();
            }
        }
        // Relies on the reply being the CommonBean type requested in RedPacketClickListener.
        CommonBean commonBean = (CommonBean) data;
        if (commonBean.getStatus() != 200) {
            ToastUtils.showToast(clickListener.jsInterface.mActivity, commonBean.getMsg());
        } else {
            // This local dialog shadows the field of the same name, so the show() call below opens
            // the result dialog, not the claim dialog already dismissed. The amount shown is the
            // params money, or the server message when money is empty.
            Dialog dialog = BaseDialogUtils.openRedPacketDialogResult(clickListener.jsInterface.mActivity,
                    clickListener.params.getRed_bag_name(),
                    clickListener.params.getPre(),
                    TextUtils.isEmpty(clickListener.params.getMoney()) ? commonBean.getMsg() : clickListener.params.getMoney(),

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //跳转到红包
                            CommonFragmentDialog dialog = CommonFragmentDialog.createWithUrl(ApiRequest.moneyDetail);
                            dialog.show(clickListener.jsInterface.mActivity.getFragmentManager(), "");
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Withdrawal only starts when a dialog handle was passed in.
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                                // 弹出提现
                                WithDrawLauncher.start(clickListener.jsInterface.mActivity, clickListener.username);
                            }
                        }
                    });
            dialog.show();
            if (clickListener.jsInterface.webView != null) {
                clickListener.jsInterface.webView.reload();
            }
        }
    }
}
