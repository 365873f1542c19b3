/*
 * Drives page one. start and requestCaptcha load a captcha image on a background task, and submit
 * checks both fields before it sends the reset request. The answer arrives in onSuccess or
 * onFailed. On status 0, the returned phone is saved under forget_phone and the view is told to
 * advance.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.task.BitmapLoadTask;
import com.ralrirex.mobile.model.ForgetPasswordBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class Step1PresenterImpl implements Step1Presenter, IHttpCallBack {

    private Step1View view;

    private void sendCaptchaRequest() {
        // The bitmap goes to the view's callback, not to this presenter.
        BitmapLoadTask task = new BitmapLoadTask(view.getHttpCallback());
        String captchaUrl = UrlConfig.baseUrl + "/index/captcha";
        // THREAD_POOL_EXECUTOR runs this load in parallel with other AsyncTasks rather than
        // queuing it on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, captchaUrl);
    }

    public Step1PresenterImpl(Step1View view) {
        this.view = view;
        // Registers with the view, so creating the presenter is enough to wire both sides.
        view.setPresenter(this);
    }

    @Override
    public void submit(String username, String captcha) {

        // The username is checked first, so when both fields are empty only the name message
        // appears.
        if (TextUtils.isEmpty(username)) {
            view.showNameEmpty();
            return ;
        }

        if (TextUtils.isEmpty(captcha)) {
            view.showCodeEmpty();
            return ;
        }

        view.showLoading();
        // Type "0", with the captcha in the second slot and the last two slots empty.
        String request = ApiRequest.getInstance().buildGetPassword(username, captcha, "0", "", "");
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, request, this, ForgetPasswordBean.class);
    }

    @Override
    public void requestCaptcha() {
        sendCaptchaRequest();
    }

    @Override
    public <T> void onFailed(String path, T body) {
        // body is cast to the error message string.
        view.showToast((String) body);
        view.dismissLoading();
    }

    @Override
    public <T> void onSuccess(String path, T body) {
        view.dismissLoading();
        ForgetPasswordBean baseBean = (ForgetPasswordBean) body;
        if (baseBean != null) {
            // Only status 0 advances. Any non-empty msg is toasted whatever the status.
            if (baseBean.getStatus() == 0) {
                // Saved only when a phone came back. onCodeSent still runs if the phone is empty
                // or null.
                if (!TextUtils.isEmpty(baseBean.getPhone())) {
                    SpHelperUtil.getInstance(view.getContext()).put("forget_phone", baseBean.getPhone());
                }
                view.onCodeSent(baseBean.getPhone());
            }
            if (!TextUtils.isEmpty(baseBean.getMsg())) {
                view.showToast(baseBean.getMsg());
            }
        }
    }

    @Override
    public void start() {
        requestCaptcha();
    }
}
