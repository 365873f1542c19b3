/*
 * Checks change-password input, sends the request and turns the server reply into view calls.
 * start must run before changePassword: it reads hasOpenId from preferences, and that flag decides
 * whether an empty old password is accepted. A valid submission stores newPwd, shows the loading
 * dialog and sends the request with this object as the callback. onSuccess or onFailed then hides
 * the dialog and reports the outcome.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class ChangePwdPresenterImpl implements ChangePwdPresenter,IHttpCallBack {

    private ChangePwdView view;

    // 当前设备是否有openid
    private boolean hasOpenId;

    /**
     * Holds the password between changePassword and onSuccess, so the saved credentials match what
     * was sent. A second submission before the reply arrives overwrites it.
     */
    private String newPassword;

    public ChangePwdPresenterImpl(ChangePwdView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void closeFragment() {
        view.closeFragment();
    }

    @Override
    public <T> void onFailed(String tag, T data) {
        view.dimissLoading();
        // data is cast to String, so a failure callback must deliver its message as a string.
        view.showToast((String) data);
    }

    @Override
    public <T> void onSuccess(String tag, T data) {
        view.dimissLoading();
        CommonBean commonBean = (CommonBean) data;
        if (commonBean != null) {
            // 修改成功
            if (commonBean.getStatus() == 0) {
                SpHelperUtil.getInstance(view.getContext()).addHistory(SpHelperUtil.getInstance(view.getContext()).get("last_username", ""), newPassword);
                SpHelperUtil.getInstance(view.getContext()).put("last_password", newPassword);
                view.onPasswordChanged();
            }
            // The server message is shown for every status, so on success it follows
            // onPasswordChanged.
            view.showToast(commonBean.getMsg());
        }
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, String verifyNewPwd) {
        // The old password is required only when no openid is stored. With an openid, an empty old
        // password is sent as is.
        if (!hasOpenId && TextUtils.isEmpty(oldPwd)) {
            // 旧密码为空
            view.showOldPwdEmptyError();
            return;
        }
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(verifyNewPwd)) {
            // 新密码为空
            view.showNewPwdEmptyError();
            return;
        }

        if (!newPwd.equals(verifyNewPwd)) {
            // 密码不一致
            view.showPwdInconsistentError();
            return;
        }
        newPassword = newPwd;
        view.showLoading();
        HttpManager.getInstance().sendToUrl(UrlConfig.changePwdUrl, ApiRequest.getInstance().buildEditPassword(oldPwd, newPwd), this, CommonBean.class);
    }

    @Override
    public void start() {
        // 检查该设备是否有openid,有就不需要输入旧密码
        hasOpenId = SpHelperUtil.getInstance(view.getContext()).get("openid", false);
        view.setOldPwdHidden(hasOpenId);
    }
}
