/*
 * Shows the change-password form and sends its input to a ChangePwdPresenter, which checks it and
 * answers through the ChangePwdView methods below. newInstance builds the fragment together with a
 * ChangePwdPresenterImpl, whose constructor calls setPresenter, so the presenter is set before any
 * view exists. onCreateView inflates the layout by resource name and binds the widgets. onStart
 * then calls presenter.start, which decides whether the old-password row is shown. When the server
 * reports success, the host activity is finished, the session is logged out and the login screen
 * is opened again.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class ChangePwdFragment extends Fragment implements View.OnClickListener, ChangePwdView {

    // 取消按钮
    private ImageView closeIv;

    // 下次再说
    private TextView nextTimeTv;

    // 新密码
    private EditText newPwdEt;

    // 旧密码
    private EditText oldPwdEt;

    // 新密码update
    private EditText newPwdAgainEt;

    // 确定按钮
    private Button confirmBtn;

    // 等待框
    private Dialog loadingDialog;

    // presenter - 通信层
    private ChangePwdPresenter presenter;

    // 旧密码需要连同线一起隐藏
    private LinearLayout oldPwdLl;

    // 旧密码需要连同线一起隐藏
    private View line1;

    /**
     * Each widget is looked up by resource name through ResUtil. The confirm button, close icon
     * and "next time" text all use this fragment as their click listener, and onClick tells them
     * apart by reference. Making the root clickable makes it consume touches, so taps do not reach
     * the views behind it.
     */
    private void initViews(View view) {
        view.setClickable(true);
        oldPwdLl = view.findViewById(ResUtil.getId(getActivity(), "old_pwd_ll"));
        line1 = view.findViewById(ResUtil.getId(getActivity(), "line1"));
        oldPwdEt = view.findViewById(ResUtil.getId(getActivity(), "oldpwd_et"));
        newPwdEt = view.findViewById(ResUtil.getId(getActivity(), "newpwd_et"));
        newPwdAgainEt = view.findViewById(ResUtil.getId(getActivity(), "newpwd_again_et"));
        confirmBtn = view.findViewById(ResUtil.getId(getActivity(),"comfirm_btn"));
        confirmBtn.setOnClickListener(this);
        closeIv = view.findViewById(ResUtil.getId(getActivity(),"close_iv"));
        closeIv.setOnClickListener(this);
        nextTimeTv = view.findViewById(ResUtil.getId(getActivity(),"next_time_tv"));
        nextTimeTv.setOnClickListener(this);
    }

    /**
     * The presenter is not stored here: its constructor calls setPresenter on this fragment, and
     * that call is the only link between the two. A fragment made without this factory has a null
     * presenter, so the confirm button would throw in onClick.
     */
    public static ChangePwdFragment newInstance() {
        ChangePwdFragment changePwdFragment = new ChangePwdFragment();
        new ChangePwdPresenterImpl(changePwdFragment);
        return changePwdFragment;
    }


    /**
     * GONE is used instead of INVISIBLE, so the row and its divider take no space. The presenter
     * calls this from start with the stored openid flag.
     */
    @Override
    public void setOldPwdHidden(boolean hidden) {
        oldPwdLl.setVisibility(hidden ? View.GONE : View.VISIBLE);
        line1.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOldPwdEmptyError() {
        // The message is looked up by resource name when this runs. getActivity() is dereferenced
        // here before showToast can check it, so this must only be called while the fragment is
        // attached.
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_old_password_cannot_be_empty")));
    }

    @Override
    public void setPresenter(ChangePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNewPwdEmptyError() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_new_password_cannot_be_empty")));
    }

    @Override
    public void showPwdInconsistentError() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(),"tfz_str_inconsistent_password")));
    }

    @Override
    public void closeFragment() {
        // Closing is done as a back press, so the host activity's back handling decides whether
        // this pops the fragment or finishes the activity.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    // 隐藏等待框
    @Override
    public void dimissLoading() {
        // The dialog is dismissed only if it exists and is showing, and any exception from dismiss
        // is swallowed. Calling this when no dialog was ever shown therefore does nothing.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm sends the raw text of all three fields, including the old password while its row
        // is hidden; all checks happen in the presenter. Close and "next time" both go through
        // presenter.closeFragment, which calls back into closeFragment here.
        if (v == confirmBtn) {
            presenter.changePassword(oldPwdEt.getText().toString(), newPwdEt.getText().toString(), newPwdAgainEt.getText().toString());
        } else if (v == closeIv || nextTimeTv == v) {
            presenter.closeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's inflater is used with a null parent, and the inflater and container
        // passed in are ignored. As a result, the root's layout_* attributes are not applied
        // against a parent.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_changepwd"), null);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the openid check is read again each time the screen
        // returns. The null check covers a fragment created without newInstance.
        if (presenter != null) {
            presenter.start();
        }
    }

    // 显示等待框
    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once, on first use, and reused afterwards; later calls show the
        // same instance again.
        if (loadingDialog == null) {
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_loading")));
        }
        loadingDialog.show();
    }

    // 弹出消息
    @Override
    public void showToast(String message) {
        // Messages are dropped without error once the fragment is detached, for example when a
        // network reply arrives after the screen has closed.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public void onPasswordChanged() {
        // 密码修改成功
        if (getActivity() != null) {
            // The order is: finish the activity, log out, hide the floating windows, then open
            // login. The presenter shows the server's message after this returns.
            getActivity().finish();
            // 注销
            SdkUiFacade.getInstance().logout();
            // 隐藏悬浮球
            SdkUiFacade.getInstance().dismissWindows();

            // 重启登录页
            SdkUiFacade.getInstance().openLogin();
        }
    }
}
