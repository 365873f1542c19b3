/*
 * Serves both bind-phone screens: it checks input, posts a request to UrlConfig.phoneVerifyUrl and
 * reports back through a BindPhoneView. A code request uses type "1" and expects a BaseBean, while
 * a bind request uses type "2" with the code and expects a CommonBean. Both responses arrive at
 * the same onSuccess, which tells them apart by class. A successful bind stores is_bind_phone and
 * the masked number in preferences, which the account page reads the next time it starts.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class BindPhonePresenterImpl implements BindPhonePresenter,
        IHttpCallBack {

    private BindPhoneView view;
    /**
     * Holds the number from the last bindPhone call so onSuccess can store its masked form; a
     * second submit before the first response arrives replaces it.
     */
    private String phoneNumber;

    public BindPhonePresenterImpl(BindPhoneView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Masks the same way as the account presenter, so "13812345678" becomes "138******78"; values
     * containing '*' or of ten characters or fewer are returned as given.
     */
    private String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() > 10) {

            if(phone.contains("*")) {
                return phone;
            }

            StringBuilder sb = new StringBuilder(phone);
            sb.replace(3, 9, "******");
            return sb.toString();
        }

        return phone;
    }

    /**
     * The phone is checked before the code, so when both are empty only the phone toast appears;
     * neither case sends a request.
     */
    @Override
    public void bindPhone(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneEmpty();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
            return;
        }

        view.showLoading();
        phoneNumber = phone;
        HttpManager.getInstance().sendToUrl(
                UrlConfig.phoneVerifyUrl,
                ApiRequest.getInstance().buildPhoneVerify(phone, "2",
                        code), this, CommonBean.class);
    }

    /**
     * An empty phone is accepted when preferences already mark a phone as bound;
     * ChangeBindPhoneFragment always passes an empty string and depends on this.
     */
    @Override
    public void getCode(String phone) {
        boolean isBindPhone = SpHelperUtil
                .getInstance(view.getContext()).get("is_bind_phone", false);
        if (TextUtils.isEmpty(phone) && !isBindPhone) {
            view.showPhoneEmpty();
            return;
        }

        view.showLoading();
        HttpManager.getInstance().sendToUrl(
                UrlConfig.phoneVerifyUrl,
                ApiRequest.getInstance().buildPhoneVerify(phone, "1",
                        null), this, BaseBean.class);
    }

    @Override
    public <T> void onFailed(String tag, T errorMsg) {
        view.dismissLoading();
        view.showToast((String) errorMsg);
    }

    @Override
    public <T> void onSuccess(String tag, T result) {
        view.dismissLoading();

        // The class passed to sendToUrl decides which branch a response takes. The binding is
        // stored only when the status is 0, but any non-empty message is toasted whatever the
        // status.
        if (result instanceof CommonBean) {
            CommonBean commonBean = (CommonBean) result;
            if (commonBean != null) {
                if (commonBean.getStatus() == 0) {
                    SpHelperUtil.getInstance(view.getContext()).put(
                            "is_bind_phone", Boolean.TRUE);

                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                            .put("bind_phone", maskPhone(phoneNumber));
                    view.showBindSucc();
                }

                if (!TextUtils.isEmpty(commonBean.getMsg())) {
                    view.showToast(commonBean.getMsg());
                }
            }
        } else if (result instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) result;
            if (baseBean != null) {
                if (baseBean.getStatus() == 0) {
                    view.showCodeCountdown();
                }

                if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    // Code-request messages are shown with the status in front, so status 0 with
                    // message m shows "0 m".
                    view.showToast(baseBean.getStatus()+" "+baseBean.getMsg());
                }

            }
        }
    }

    /**
     * Reads the notice and the stored bound phone; showBindPhone is skipped when no phone is
     * stored.
     */
    @Override
    public void start() {
        String notice = SpHelperUtil.getInstance(view.getContext()).get("notice", "");
        view.showNotice(notice);
        String bindPhone = SpHelperUtil.getInstance(view.getContext()).get("bind_phone", "");
        if (!TextUtils.isEmpty(bindPhone)) {
            view.showBindPhone(bindPhone);
        }
    }

}
