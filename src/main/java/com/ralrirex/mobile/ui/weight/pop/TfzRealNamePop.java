/*
 * Shows a full-screen real-name verification popup that collects a name and an ID number and
 * passes them to a presenter, while acting as that presenter's view for toasts, the loading dialog
 * and closing. The constructor creates a RealNamePresenterImpl with this popup and keeps no
 * reference to it, so the presenter field is filled only when setPresenter is called. It then
 * wires the widgets and stores the instance in a static field, which closing or success clears. A
 * "force_adult_verify" preference equal to "1" hides the skip link and blocks the back key. In
 * that mode the close controls only show a tip toast.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenter;
import com.ralrirex.mobile.ui.activity.realname.RealNameView;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenterImpl;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 实名认证
 */

public class TfzRealNamePop extends BasePopupWindow implements View.OnClickListener, RealNameView {
    private EditText realnameEt;
    private EditText idcardEt;
    private Button submitBtn;
    private TextView nextTimeTv;
    private RealNamePresenter presenter;
    private ImageView closeIv;
    /**
     * Static handle to the most recently constructed popup; set in the constructor and reset to
     * null by closeFragment and showSuccess.
     */
    public static TfzRealNamePop tfzRealNamePop;
    private Dialog dialog;
    private boolean forceAdultVerify;
    private String adultVerifyTips;

    public TfzRealNamePop(Activity context) {
        this(context, null);
    }

    public TfzRealNamePop(Activity context, TfzSDKRealNameListener tfzSDKRealNameListener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The returned object is not kept here, so a submit click needs setPresenter to have run
        // first, or presenter is still null.
        new RealNamePresenterImpl(this);
        init();
        tfzRealNamePop = this;
    }

    private void init() {
        realnameEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "real_name_et"));
        idcardEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "idcard_et"));
        submitBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "submit_btn"));
        submitBtn.setOnClickListener(this);
        nextTimeTv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_tv"));
        nextTimeTv.setOnClickListener(this);
        closeIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(),"close_iv"));
        closeIv.setOnClickListener(this);

        // Any stored value other than "1" leaves verification optional, including the default "0"
        // used when the key is absent.
        forceAdultVerify = SpHelperUtil.getInstance(getContext()).get("force_adult_verify", "0").equals("1");
        nextTimeTv.setVisibility(forceAdultVerify ? View.GONE : View.VISIBLE);
        // In forced mode the back key does not dismiss the popup.
        setBackPressEnable(!forceAdultVerify);
        adultVerifyTips = TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_adult_verify_tips"));
        // Intercepting back presses sends them to the listener below, which repeats
        // adultVerifyTips as a toast instead of closing.
        mPopupWindow.setIntercept(forceAdultVerify);
        mPopupWindow.setInterceptListener(new CommonBasePopupWindow.InterceptListener() {
            @Override
            public void onBack() {
                //back pressed
                ToastUtils.showToast(TfzSDK.getInstance().getApplication(), adultVerifyTips);
            }
        });
    }


    @Override
    public void setPresenter(RealNamePresenter realNamePresenter) {
        this.presenter = realNamePresenter;
    }

    @Override
    public void showIDCardEmpty() {

        ToastUtils.showToast(
                getContext(),
                getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));

    }

    @Override
    public void showNameEmpty() {
        ToastUtils.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));
    }

    @Override
    public void showNotice(String noticemessage) {

    }

    @Override
    public void showNameAndIdCard(String realName, String idCard, boolean realNameFlag) {
    }

    @Override
    public void showLoading() {
        // Without a context no dialog can be built, so the call does nothing.
        if (getContext() == null) return;
        // The loading dialog is built on the first call and reused on later calls.
        if (dialog == null) {
            dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
        }
        dialog.show();
        return;
    }

    @Override
    public void dimissLoading() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    @Override
    public void closeFragment() {
        dismiss();
        tfzRealNamePop = null;

    }

    @Override
    public void showSuccess() {
        // Intercept is cleared before dismissing, lifting the forced-mode back-key block once
        // verification has succeeded.
        if (mPopupWindow != null) {
            mPopupWindow.setIntercept(false);
        }

        dismiss();
        tfzRealNamePop = null;

    }

    @Override
    public void onClick(View v) {
        if (submitBtn == v) {
            // The raw, untrimmed text of both fields is passed straight to the presenter.
            presenter.submit(realnameEt.getText().toString(), idcardEt.getText().toString());
        } else if (closeIv == v || nextTimeTv == v) {
            if (forceAdultVerify) {
                ToastUtils.showToast(TfzSDK.getInstance().getApplication(), adultVerifyTips);
            } else {
                presenter.close();
            }
        }
    }

    /**
     * No show animation, click-to-dismiss view or animated view is supplied.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    @Override
    public View onCreatePopupView() {
        // The layout is resolved by name at runtime, and its view ids must match the names looked
        // up in init.
        return LayoutInflater.from(getContext()).inflate(
                ResUtil.getLayoutId(getContext(), "tfz_pop_realname"), null);
    }

}
