/*
 * Drives page two. start reads a stored value from preferences into the tip. requestCode sends the
 * code request and moves to step three on status 0. A failure toasts the error string, and any
 * server msg is toasted.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.text.TextUtils;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.ForgetPasswordBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class Step2PresenterImpl implements Step2Presenter, IHttpCallBack {

    private Step2View view;
    /**
     * Holds the stored gm_qq value, or the empty string when nothing is saved.
     */
    private String savedQq;

    public Step2PresenterImpl(Step2View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestCode(String username, String phone) {
        view.showLoading();
        // Only the username goes into this request, with "1" as the third argument. The phone
        // argument is not sent.
        String json = ApiRequest.getInstance().buildGetPassword(username, "", "1", "", "");
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, json, this, ForgetPasswordBean.class);
    }

    @Override
    public <T> void onFailed(String path, T body) {
        view.showToast((String) body);
        view.dismissLoading();
    }

    @Override
    public <T> void onSuccess(String path, T body) {
        view.dismissLoading();
        // Cast to ForgetPasswordBean, the class passed to sendToUrl, and read only through
        // BaseBean.
        BaseBean baseBean = (ForgetPasswordBean) body;
        if (baseBean != null) {
            if (baseBean.getStatus() == 0) {
                view.goToStep3();
            }
            if (!TextUtils.isEmpty(baseBean.getMsg())) {
                view.showToast(baseBean.getMsg());
            }
        }
    }

    @Override
    public void start() {
        // The default is the empty string, in which case appendTip adds nothing.
        savedQq = SpHelperUtil.getInstance(view.getContext()).get("gm_qq", "");
        view.appendTip(savedQq);
    }
}
