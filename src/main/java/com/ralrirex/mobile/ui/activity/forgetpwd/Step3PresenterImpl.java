/*
 * Drives page three with two request types that share onSuccess. A code resend is parsed as
 * ForgetPasswordBean, and a password reset as CommonBean. The parsed class tells onSuccess which
 * reply it has: a resend with status 0 restarts the countdown, and a reset with status 0 shows the
 * success view. resetPassword checks the code, both passwords and their match before sending.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ForgetPasswordBean;

public class Step3PresenterImpl implements Step3Presenter, IHttpCallBack {

    private Step3View view;

    public Step3PresenterImpl(Step3View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    private void showMessageIfPresent(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            view.showToast(msg);
        }
    }

    @Override
    public void requestCode(String username, String phone) {
        // The same type "1" request that page two sends, with no loading dialog.
        String request = ApiRequest.getInstance().buildGetPassword(username, "", "1", "", "");
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, request, this, ForgetPasswordBean.class);
    }

    @Override
    public <T> void onFailed(String path, T body) {
        view.showToast((String) body);
        view.dismissLoading();
    }

    @Override
    public <T> void onSuccess(String path, T body) {
        view.dismissLoading();
        // The parsed type picks the branch. A body of any other type, or null, is ignored after
        // dismissLoading.
        if (body instanceof ForgetPasswordBean) {
            ForgetPasswordBean baseBean = (ForgetPasswordBean) body;
            if (baseBean != null) {
                if (baseBean.getStatus() == 0) {
                    view.showCodeCountdown();
                    showMessageIfPresent(baseBean.getMsg());
                } else {
                    // The sms_status is prefixed with two spaces between. The concatenation is
                    // never empty, so this always toasts.
                    showMessageIfPresent(baseBean.getSms_status() + "  " + baseBean.getMsg());
                }
            }
        } else if (body instanceof CommonBean) {
            CommonBean baseBean = (CommonBean) body;
            if (baseBean != null) {
                if (baseBean.getStatus() == 0) {
                    view.showSuccessView();
                }
                if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    view.showToast(baseBean.getMsg());
                }
            }
        }
    }

    @Override
    public void resetPassword(String username, String code, String pwd, String repwd) {
        // Checks run in this order: code, then both passwords, then match. Only the first failure
        // is reported.
        if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
            return ;
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
            view.showNewPasswordEmpty();
            return ;
        }

        // Compared exactly, with no trimming. For example, "abc" and "abc " count as a mismatch.
        if (!pwd.equals(repwd)) {
            view.showPasswordMismatch();
            return ;
        }

        view.showLoading();
        // Type "2" carries the new password and the code in the last two slots, and leaves the
        // captcha slot empty.
        String request = ApiRequest.getInstance().buildGetPassword(username, "", "2", pwd, code);
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, request, this, CommonBean.class);
    }
}
