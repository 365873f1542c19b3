/*
 * Third page: the user enters the SMS code and the new password twice, and can ask for another
 * code. After a successful reset, a success layout appears whose back button closes the dialog.
 * Username and phone come from setUsernameAndPhone. The presenter checks the input, sends the
 * requests and reports back through the Step3View methods. A countdown starts on the get-code
 * button each time the page becomes visible, and another starts when a resend succeeds.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class ForgetStep3Fragment extends BaseFragment implements Step3View, View.OnClickListener {

    private Button confirmBtn;
    private EditText newPwdAgainEt;
    private EditText newPwdEt;
    private EditText codeEt;
    private Button getCodeBtn;
    private Step3Presenter presenter;
    private TextView sendCodeTipTv;
    private Dialog loadingDialog;
    private LinearLayout successLayout;
    private LinearLayout contentLayout;
    private Button backBtn;
    private String username;
    private String phone;

    public static ForgetStep3Fragment newInstance() {
        // The Step3PresenterImpl constructor sets presenter through setPresenter.
        ForgetStep3Fragment fragment = new ForgetStep3Fragment();
        new Step3PresenterImpl(fragment);
        return fragment;
    }

    @Override
    protected void initViews() {
        sendCodeTipTv = rootView.findViewById(ResUtil.getId(getActivity(),"send_code_tip_tv"));
        codeEt = rootView.findViewById(ResUtil.getId(getActivity(),"code_et"));
        newPwdEt = rootView.findViewById(ResUtil.getId(getActivity(),"newpwd_et"));
        newPwdAgainEt = rootView.findViewById(ResUtil.getId(getActivity(),"newpwd_again_et"));
        getCodeBtn = rootView.findViewById(ResUtil.getId(getActivity(),"get_code_btn"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = rootView.findViewById(ResUtil.getId(getActivity(),"comfirm_btn"));
        confirmBtn.setOnClickListener(this);
        // showSuccessView swaps the visibility of these two layouts.
        successLayout = rootView.findViewById(ResUtil.getId(getActivity(),"change_succ_ll"));
        contentLayout = rootView.findViewById(ResUtil.getId(getActivity(),"content_ll"));
        backBtn = rootView.findViewById(ResUtil.getId(getActivity(),"succ_back_btn"));
        backBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),"tfz_fragment_forget_step3");
    }

    /**
     * Needs an attached activity and a finished initViews, because getString and sendCodeTipTv are
     * used directly. phone fills the placeholder in the tip string.
     */
    public void setUsernameAndPhone(String username, String phone) {
        this.username = username;
        this.phone = phone;
        String tip = getString(ResUtil.getStringId(getActivity(),"tfz_str_forget_step3_tips"));
        sendCodeTipTv.setText(String.format(tip, phone));
    }

    @Override
    public void setPresenter(Step3Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNewPasswordEmpty() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_new_password_cannot_be_empty")));
    }

    @Override
    public void showPasswordMismatch() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_inconsistent_password")));
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The presenter validates code and passwords. username is the value set earlier by
     * setUsernameAndPhone.
     */
    @Override
    public void onClick(View v) {
        if (v == getCodeBtn) {
            // No loading dialog is shown for this request. The presenter replies through
            // showCodeCountdown or a toast.
            presenter.requestCode(username, phone);
        } else if (v == confirmBtn) {
            if (presenter != null) {
                presenter.resetPassword(username, codeEt.getText().toString(),
                        newPwdEt.getText().toString(),
                        newPwdAgainEt.getText().toString());
            }
        } else if (v == backBtn) {
            // Anything thrown while closing is printed and not rethrown, so the click handler does
            // not crash.
            try {
                if (listener != null) {
                    listener.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint starts a countdown, so a new timer is created each time the page is
        // shown.
        if (getUserVisibleHint()) {
            showCodeCountdown();
        }
    }

    @Override
    public void showCodeCountdown() {
        // A new CountDownTimerButton is made on each call. It drives getCodeBtn and uses the retry
        // text, looked up by name.
        CountDownTimerButton timerButton = new CountDownTimerButton(getCodeBtn, getString(ResUtil.getStringId(getActivity(),"tfz_str_retry_get_code")));
        timerButton.start();

    }

    @Override
    public void showCodeEmpty() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return ;
        }
        if (loadingDialog == null) {
            // Built on first use and reused for later requests.
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_loading")));
        }
        loadingDialog.show();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showSuccessView() {
        // Hides the form and shows the success layout with its back button.
        successLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
}
