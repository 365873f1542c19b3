/*
 * Shows a form for a real name and an ID number, sends submit and close taps to a
 * RealNamePresenter, and carries out what the presenter asks for: toasts, a loading dialog, a
 * read-only display of stored details, and leaving the screen through the activity's back action.
 * The presenter's constructor calls setPresenter, so mPresenter is set once a presenter has been
 * built around this fragment. onStart runs the presenter's start, which calls back into
 * showNameAndIdCard, so the views from onCreateView must already exist by then.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

/**
 * Form for entering a real name and ID number. Create it through newInstance, which attaches the
 * presenter; a copy the system recreates (e.g. on rotation) gets its presenter in onCreateView.
 */
public class RealNameFragment extends Fragment implements View.OnClickListener, RealNameView {
    /**
     * Filled by initViews; onClick compares the clicked view with submitButton and closeIcon by
     * reference to decide which action to run.
     */
    private EditText nameEdit, idCardEdit;
    private Button submitButton;
    private ImageView closeIcon;
    private RealNamePresenter mPresenter;
    /**
     * Built on the first showLoading call and reused after that, so repeated loads show the same
     * dialog again.
     */
    private Dialog loadingDialog;

    /**
     * A clickable root takes the touch events itself, so taps on empty parts of the form do not
     * reach views beneath it; every view id is looked up by name through ResUtil at runtime.
     */
    private void initViews(View view) {
        view.setClickable(true);
        nameEdit = view.findViewById(ResUtil.getId(getActivity(), "real_name_et"));
        idCardEdit = view.findViewById(ResUtil.getId(getActivity(), "idcard_et"));
        submitButton = view.findViewById(ResUtil.getId(getActivity(), "submit_btn"));
        submitButton.setOnClickListener(this);
        closeIcon = view.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeIcon.setOnClickListener(this);
    }

    /**
     * The discarded presenter is not lost: its constructor calls setPresenter on this fragment,
     * which keeps the reference.
     */
    public static RealNameFragment newInstance() {
        RealNameFragment fragment = new RealNameFragment();
        new RealNamePresenterImpl(fragment);
        return fragment;
    }

    @Override
    public void setPresenter(RealNamePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    @Override
    public void closeFragment() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Can be called when showLoading never ran or returned early, because the null and isShowing
     * checks skip the dismiss.
     */
    @Override
    public void dimissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hands the hosting activity to the presenter, which uses it for preferences and resources;
     * this is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        if (submitButton == v) {
            // Passes the raw field text on; the presenter does the emptiness checks.
            mPresenter.submit(nameEdit.getText().toString(), idCardEdit.getText().toString());
        } else if (closeIcon == v) {
            mPresenter.close();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_realname"), null);
        initViews(view);
        if (mPresenter == null) {
            new RealNamePresenterImpl(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // start loads the stored details into the fields, so it needs the views that onCreateView
        // has already built.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void showIDCardEmpty() {
        // The string id is resolved against the SDK application rather than the activity, but
        // getString still needs the fragment to be attached.
        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));
    }

    @Override
    public void showLoading() {
        // Without an activity no dialog is built or shown, and dimissLoading later finds nothing
        // to dismiss.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
        }
        loadingDialog.show();
    }

    @Override
    public void showNameAndIdCard(String name, String idCard, boolean isAuthentic) {
        // A true isAuthentic takes focus and the cursor away from both fields so they cannot be
        // edited; false makes them editable again and leaves their text unchanged.
        nameEdit.setFocusable(!isAuthentic);//禁止编辑
        nameEdit.setCursorVisible(!isAuthentic);
        nameEdit.setFocusableInTouchMode(!isAuthentic);

        idCardEdit.setFocusable(!isAuthentic);//禁止编辑
        idCardEdit.setCursorVisible(!isAuthentic);
        idCardEdit.setFocusableInTouchMode(!isAuthentic);

        if (isAuthentic) {
            //编辑框内容
            nameEdit.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_real_name"), name));
            idCardEdit.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_id_card"), idCard));
            //隐藏提交按钮
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNameEmpty() {
        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));
    }

    @Override
    public void showNotice(String notice) {

    }

    /**
     * Success closes the screen the same way closeFragment does.
     */
    @Override
    public void showSuccess() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }
}
