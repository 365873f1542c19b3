/*
 * Full-screen pop that asks the user to bind a phone number, acting as the view half of a
 * presenter pair. Button taps go to the BindPhonePresenter, which calls back into the show methods
 * here to report empty fields, loading, a started code countdown or success. Each new instance
 * replaces the static tfzBindPhonePop, and close() both dismisses the pop and clears that static,
 * which is how other code can tell whether the pop is up.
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
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenter;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenterImpl;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneView;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

/**
 * 绑定手机号弹窗：登录后按配置提示绑定手机
 */
public class TfzBindPhonePop extends BasePopupWindow implements View.OnClickListener, BindPhoneView {
    private EditText phoneEt;
    private EditText codeEt;
    private Button getCodeBtn;
    private Button bindPhoneBtn;
    private TextView nextTimeBtn;
    private ImageView closeIv;
    private BindPhonePresenter presenter;
    private Dialog dialog;
    /**
     * The pop on screen, cleared when it closes.
     */
    public static TfzBindPhonePop tfzBindPhonePop;

    public TfzBindPhonePop(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The presenter registers itself through setPresenter.
        new BindPhonePresenterImpl(this);
        init();
        // Static reference kept until close(); a second pop created while one is showing
        // overwrites it.
        tfzBindPhonePop = this;
    }

    private void init() {
        phoneEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "phone_et"));
        codeEt = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "code_et"));
        getCodeBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "get_code_btn"));
        getCodeBtn.setOnClickListener(this);
        bindPhoneBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "bind_phone_btn"));
        bindPhoneBtn.setOnClickListener(this);
        nextTimeBtn = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_btn"));
        nextTimeBtn.setOnClickListener(this);
        closeIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);
    }

    /**
     * Reached from the close and next-time buttons and from a successful bind; the static is
     * cleared right after dismiss is called.
     */
    private void close() {
        dismiss();
        tfzBindPhonePop = null;
    }

    @Override
    public void onClick(View v) {
        // The raw field text is passed on as typed, with no trimming or checks here.
        if (v == getCodeBtn) {
            presenter.getCode(phoneEt.getText().toString());
        } else if (v == bindPhoneBtn) {
            presenter.bindPhone(phoneEt.getText().toString(), codeEt.getText().toString());
        } else if (v == closeIv || v == nextTimeBtn) {
            close();
        }
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPhoneEmpty() {
        // The string is looked up by name in the SDK application's package and then read through
        // the pop's context.
        showToast(getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                "tfz_str_phone_number_cannot_be_empty")));
    }

    @Override
    public void showCodeEmpty() {
        showToast(getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showLoading() {
        // With no context there is nowhere to show a dialog, so the request is dropped.
        if (getContext() == null) return;
        // The loading dialog is built once and reused by every later showLoading, so repeated
        // calls show the same dialog rather than stacking new ones.
        if (dialog == null) {
            dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Bound (or the account logged out): the pop closes.
     */
    @Override
    public void showBindSucc() {
        close();
    }

    @Override
    public void showCodeCountdown() {
        // A new CountDownTimerButton is started on each call, and every one of them drives the
        // same get-code button.
        new CountDownTimerButton(getCodeBtn).start();
    }

    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void showBindPhone(String phone) {

    }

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
        // Inflated with a null parent, so the root's layout params are not applied from a
        // container; the pop's own MATCH_PARENT size governs.
        return LayoutInflater.from(getContext()).inflate(
                ResUtil.getLayoutId(getContext(), "tfz_pop_bindphone"), null);
    }
}
