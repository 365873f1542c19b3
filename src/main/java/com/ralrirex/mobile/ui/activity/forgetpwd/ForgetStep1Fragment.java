/*
 * First page: the user types a username and the image captcha shown in codeIv, then submits both.
 * The presenter is created in newInstance and registers itself through setPresenter. It loads the
 * captcha when initViews calls start, checks the input, and sends the request. When the server
 * accepts, onCodeSent moves the flow to page 1 and passes on the typed username together with the
 * phone the server returned.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class ForgetStep1Fragment extends BaseFragment implements View.OnClickListener, Step1View, BitmapCallback {

    private EditText usernameEt;
    private ImageView codeIv;
    private EditText codeEt;
    private TextView nextCodeTv;
    private Button confirmBtn;
    private Step1Presenter presenter;
    private Dialog loadingDialog;

    public static ForgetStep1Fragment newInstance() {
        // The Step1PresenterImpl constructor calls setPresenter on this fragment, so presenter is
        // set before the fragment is returned. After that, the presenter is held only through that
        // field.
        ForgetStep1Fragment fragment = new ForgetStep1Fragment();
        new Step1PresenterImpl(fragment);
        return fragment;
    }

    @Override
    protected void initViews() {
        confirmBtn = rootView.findViewById(ResUtil.getId(getActivity(),"comfirm_btn"));
        confirmBtn.setOnClickListener(this);
        usernameEt = rootView.findViewById(ResUtil.getId(getActivity(),"username_et"));
        codeEt = rootView.findViewById(ResUtil.getId(getActivity(),"code_et"));
        codeIv = rootView.findViewById(ResUtil.getId(getActivity(),"code_iv"));
        nextCodeTv = rootView.findViewById(ResUtil.getId(getActivity(),"next_code_tv"));
        nextCodeTv.setOnClickListener(this);
        nextCodeTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Loads the first captcha image. It must come after codeIv is found, because the image
        // arrives in onBitmapLoaded.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(),"tfz_fragment_forget_step1");
    }

    @Override
    public void setPresenter(Step1Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            // The presenter checks for empty fields before any request is sent.
            presenter.submit(usernameEt.getText().toString(), codeEt.getText().toString());
        } else if (v == nextCodeTv) {
            // Loads a fresh captcha image, which replaces the one in codeIv.
            presenter.requestCaptcha();
        }
    }

    @Override
    public void showCodeEmpty() {
        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showLoading() {
        // The loading dialog needs an activity; without one, nothing is shown.
        if (getActivity() == null) {
            return ;
        }
        // Built on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_loading")));
        }
        loadingDialog.show();
    }

    @Override
    public void showNameEmpty() {
        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_username_can_not_be_empty")));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * phone is the number returned by the server. It is passed as the second argument, with the
     * typed username as the first, after the pager has moved to page 1.
     */
    @Override
    public void onCodeSent(String phone) {
        if (listener != null) {
            listener.showStep(1);
            listener.passCredentials(usernameEt.getText().toString(), phone);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        codeIv.setImageBitmap(bitmap);
    }

    @Override
    public BitmapCallback getHttpCallback() {
        return this;
    }
}
