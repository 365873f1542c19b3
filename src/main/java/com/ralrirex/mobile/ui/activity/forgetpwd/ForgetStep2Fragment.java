/*
 * Second page: shows a tip with a stored value appended, and a tappable text with the account
 * phone appended. A tap asks the presenter to request a code for the username given to
 * setCredentials. When that succeeds, goToStep3 moves the pager to page 2. The presenter is
 * created in newInstance and registers itself through setPresenter.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class ForgetStep2Fragment extends BaseFragment implements Step2View, View.OnClickListener {

    private TextView tip1Tv;
    private TextView getCodeTv;
    private Step2Presenter presenter;
    private Dialog loadingDialog;
    private String username;
    private String phone;

    public static ForgetStep2Fragment newInstance() {
        ForgetStep2Fragment fragment = new ForgetStep2Fragment();
        new Step2PresenterImpl(fragment);
        return fragment;
    }

    @Override
    public void appendTip(String msg) {
        // Appends rather than replaces, so each call adds the text again.
        tip1Tv.append(msg);
    }

    @Override
    protected void initViews() {
        tip1Tv = rootView.findViewById(ResUtil.getId(getActivity(),"tip1_tv"));
        getCodeTv = rootView.findViewById(ResUtil.getId(getActivity(),"get_code_tv"));
        getCodeTv.setOnClickListener(this);
        // Must come after tip1Tv is found, because start calls appendTip.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),"tfz_fragment_forget_step2");
    }

    /**
     * Called from ForgetFragment.passCredentials. initViews must have run first, because getCodeTv
     * is used directly. Each call appends phone again.
     */
    public void setCredentials(String username, String phone) {
        this.username = username;
        this.phone = phone;
        getCodeTv.append(phone);
    }

    @Override
    public void setPresenter(Step2Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void goToStep3() {
        if (listener != null) {
            // Index 2 is the third page, ForgetStep3Fragment.
            listener.showStep(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeTv) {
            // username and phone stay null until setCredentials has run.
            presenter.requestCode(username, phone);
        }
    }

    @Override
    public void showLoading() {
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
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
