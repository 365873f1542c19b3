/*
 * Form for binding a phone number: the user enters a number, requests a verification code, then
 * submits the number and code. Clicks go to a BindPhonePresenter attached by newInstance. The
 * presenter checks the input, sends the requests and calls back into this view to show loading,
 * toasts, the code countdown or success. Success, the close icon and the next-time button all
 * leave the screen through the activity's back press.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class BindPhoneFragment extends Fragment implements View.OnClickListener, BindPhoneView {

    private EditText phoneEt;
    private EditText codeEt;
    private Button getCodeBtn;
    private Button bindPhoneBtn;
    private BindPhonePresenter presenter;
    private ImageView closeIv;
    /**
     * Created on the first showLoading call and reused afterwards; until then dismissLoading does
     * nothing.
     */
    private Dialog loadingDialog;
    private TextView nextTimeBtn;

    /**
     * Looks up views by resource name and sends the clicks of the get-code, bind, next-time and
     * close views to onClick. The code field has no listener and is only read on submit.
     */
    private void initViews(View root) {
        /**
         * 为了拦截事件
         */
        root.setClickable(true);

        phoneEt = root.findViewById(ResUtil.getId(getActivity(), "phone_et"));
        codeEt = root.findViewById(ResUtil.getId(getActivity(), "code_et"));
        getCodeBtn = root.findViewById(ResUtil.getId(getActivity(), "get_code_btn"));
        getCodeBtn.setOnClickListener(this);
        bindPhoneBtn = root.findViewById(ResUtil.getId(getActivity(), "bind_phone_btn"));
        bindPhoneBtn.setOnClickListener(this);
        nextTimeBtn = root.findViewById(ResUtil.getId(getActivity(), "next_time_btn"));
        nextTimeBtn.setOnClickListener(this);
        closeIv = root.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeIv.setOnClickListener(this);
    }

    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        // The presenter registers itself through setPresenter.
        new BindPhonePresenterImpl(fragment);
        return fragment;
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike the account page, this checks for no missing presenter, so on a fragment not built by
     * newInstance the code and bind buttons would throw. The typed phone is passed as it is; the
     * presenter rejects it only when it is empty and no phone is bound yet.
     */
    @Override
    public void onClick(View view) {
        if (view == getCodeBtn) {
            presenter.getCode(phoneEt.getText().toString());
        } else if (view == closeIv || view == nextTimeBtn) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view == bindPhoneBtn) {
            presenter.bindPhone(phoneEt.getText().toString(),
                    codeEt.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root element gets no layout parameters from
        // the container, and the container argument goes unused.
        View root = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_bindphone"), null);
        initViews(root);
        return root;
    }

    /**
     * Each start asks the presenter for the notice and the bound phone, but this screen's handlers
     * for both do nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void showBindPhone(String phone) {

    }

    /**
     * Called after the presenter has stored a successful binding, and leaves the screen by a back
     * press.
     */
    @Override
    public void showBindSucc() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A new CountDownTimerButton is made on the get-code button for each successful code request.
     */
    @Override
    public void showCodeCountdown() {
        CountDownTimerButton countDownTimerButton = new CountDownTimerButton(
                getCodeBtn);
        countDownTimerButton.start();
    }

    @Override
    public void showCodeEmpty() {
        ToastUtils.showToast(
                getActivity(),
                getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                        "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
                    getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
        }
        loadingDialog.show();
    }

    /**
     * The string id is looked up against the SDK application, but the fragment's getString
     * resolves it.
     */
    @Override
    public void showPhoneEmpty() {
        ToastUtils.showToast(
                getActivity(),
                getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                        "tfz_str_phone_number_cannot_be_empty")));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

}
