/*
 * Shows the user-centre account page: the account name, the masked phone, a verification label and
 * the platform-money balance, plus rows for changing the password, binding or changing the phone,
 * real-name verification, the privacy agreement and switching account. Clicks go to an
 * AccountPresenter, which calls back into the open* methods and showAccountInfo. The open* methods
 * push sub-screens through the host's FragmentSwitcher. Each onResume asks the presenter to reload
 * its data, and a back-stack listener calls onResume on the fragment in contentFrame, so the page
 * refreshes when a sub-screen is popped.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Implements AccountView so the presenter can drive it, OnClickListener for its rows, and
 * OnBackStackChangedListener to refresh after a sub-screen closes.
 */
public class AccountFragment extends Fragment implements AccountView, View.OnClickListener,
        FragmentManager.OnBackStackChangedListener {

    private View privacyAgreementLine;
    private View platformMoneyLine;
    private LinearLayout platformMoneyLl;
    private TextView accountInfoTv;
    private TextView changePwdLl;
    private LinearLayout bindPhoneLl;
    private View bindPhoneLine;
    private LinearLayout privacyAgreementLl;
    private LinearLayout realNameLl;
    private TextView switchAccountTv;
    private TextView phoneBoundTitleTv;
    private TextView phoneBoundTv;
    private TextView idVerifiedTv;
    private FragmentSwitcher userCenterHost;
    private AccountPresenter presenter;
    private TextView platformMoneyTv;
    /**
     * Holds the bound state from the last showAccountInfo call and stays false until the presenter
     * first reports.
     */
    private boolean phoneBound;
    /**
     * Set from the config in initViews; it stays null if that lookup throws, and onClick passes it
     * to the dialog as it is.
     */
    private String privacyUrl;

    /**
     * Resolves every view by resource name through ResUtil, sends the clicks of the five
     * interactive rows to this fragment, and sets the visibility of the optional rows from SDK
     * params, preferences and config.
     */
    private void initViews(View view) {
        /**
         * 为了拦截事件
         */
        view.setClickable(true);

        accountInfoTv = view.findViewById(ResUtil.getId(getActivity(), "account_info_tv"));
        changePwdLl = view.findViewById(ResUtil.getId(getActivity(), "change_pwd_ll"));

        platformMoneyLl = view.findViewById(ResUtil.getId(getActivity(), "platform_money_ll"));
        platformMoneyLine = view.findViewById(ResUtil.getId(getActivity(), "platform_money_line"));
        platformMoneyTv = view.findViewById(ResUtil.getId(getActivity(), "platform_money_tv"));

        bindPhoneLl = view.findViewById(ResUtil.getId(getActivity(), "bind_phone_ll"));
        bindPhoneLine = view.findViewById(ResUtil.getId(getActivity(), "bind_phone_line"));
        privacyAgreementLl = view.findViewById(ResUtil.getId(getActivity(), "privacy_agreement_ll"));
        privacyAgreementLine = view.findViewById(ResUtil.getId(getActivity(), "privacy_agreement_line"));
        realNameLl = view.findViewById(ResUtil.getId(getActivity(), "real_name_ll"));
        switchAccountTv = view.findViewById(ResUtil.getId(getActivity(), "switch_account_tv"));

        phoneBoundTv = view.findViewById(ResUtil.getId(getActivity(), "phone_bound_tv"));
        phoneBoundTitleTv = view.findViewById(ResUtil.getId(getActivity(), "phone_bound_title_tv"));
        idVerifiedTv = view.findViewById(ResUtil.getId(getActivity(), "id_verified_tv"));

        changePwdLl.setOnClickListener(this);
        bindPhoneLl.setOnClickListener(this);
        realNameLl.setOnClickListener(this);
        switchAccountTv.setOnClickListener(this);
        privacyAgreementLl.setOnClickListener(this);
        int rootLayoutId = getArguments().getInt("rootLayoutId");
        // 添加监听，回退栈变化时刷新页面
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);

        // 是否显示手机绑定功能
        // 默认情况显示手机绑定入口
        boolean hideBindPhone = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_BIND_PHONE");
        // The bind-phone row and its divider are always hidden or shown together.
        bindPhoneLine.setVisibility(hideBindPhone ? View.GONE : View.VISIBLE);
        bindPhoneLl.setVisibility(hideBindPhone ? View.GONE : View.VISIBLE);

        // The platform-money row and its divider appear only when the stored is_login value is
        // exactly "1"; an empty or any other value hides them.
        if (SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("is_login", "").equals("1")) {
            platformMoneyLine.setVisibility(View.VISIBLE);
            platformMoneyLl.setVisibility(View.VISIBLE);
        } else {
            platformMoneyLine.setVisibility(View.GONE);
            platformMoneyLl.setVisibility(View.GONE);
        }

        // Any Throwable from the config lookup is ignored, so the privacy row keeps the visibility
        // set in the layout.
        try {

            privacyUrl = ConfigStore.getInstance().getConfig().getPrivacyProtocolUrl();
            String privacyAgreementShow = ConfigStore.getInstance().getConfig().getUser_protocol_show();

            // Only the exact value "1" shows the privacy row; null, empty or any other value hides
            // it.
            if (!TextUtils.isEmpty(privacyAgreementShow) && privacyAgreementShow.equals("1")) {
                privacyAgreementLine.setVisibility(View.VISIBLE);
                privacyAgreementLl.setVisibility(View.VISIBLE);
            } else {
                privacyAgreementLine.setVisibility(View.GONE);
                privacyAgreementLl.setVisibility(View.GONE);
            }
        } catch (Throwable e) {

        }


    }

    /**
     * initViews reads rootLayoutId from this bundle without a null check, so a fragment built
     * without this factory would throw there when its view is created.
     */
    public static AccountFragment newInstance(int rootLayoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("rootLayoutId", rootLayoutId);
        AccountFragment accountFragment = new AccountFragment();
        accountFragment.setArguments(bundle);
        // The presenter constructor calls setPresenter on the fragment, so the fragment keeps it.
        // A fragment recreated without newInstance has no presenter,
        // and onClick and onResume then do nothing.
        new AccountPresenterImpl(
                accountFragment);

        return accountFragment;
    }

    /**
     * The confirm button closes the dialog and asks the presenter to log out, which also finishes
     * the activity; the other button only dismisses the dialog.
     */
    private void showSwitchAccountDialog() {
        BaseDialogUtils.CommonDialog(getActivity(),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_warm_prompt")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_switch_account_tips")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_affirm_the_switch")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_continue_game")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        presenter.logout();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }, 0).show();
    }

    @Override
    public void openRealName() {
        RealNameFragment realNameFragment = RealNameFragment.newInstance();
        userCenterHost.switchFragment(realNameFragment);
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openChangePwd() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        userCenterHost.switchFragment(changePwdFragment);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Picks the screen from the phoneBound flag stored by the last showAccountInfo call: the
     * change-phone screen when a phone is bound, the bind-phone screen otherwise.
     */
    @Override
    public void openBindPhone() {
        Fragment fragment = phoneBound ? ChangeBindPhoneFragment.newInstance()
                : BindPhoneFragment.newInstance();
        userCenterHost.switchFragment(fragment);
    }

    /**
     * Takes values the presenter has already formatted. The phone text is visible only when bound,
     * and the title row switches between the change-phone and bind-phone strings by passing a
     * resource id to setText.
     */
    @Override
    public void showAccountInfo(String account, String phone, String idVerified,
                                boolean phoneBound, String platformMoney) {
        accountInfoTv.setText(account);// 账号信息
        phoneBoundTv.setVisibility(phoneBound ? View.VISIBLE
                : View.GONE);
        phoneBoundTv.setText(phone);//手机号
        this.phoneBound = phoneBound;
        idVerifiedTv.setText(idVerified);//是否绑定身份信息
        phoneBoundTitleTv.setText(phoneBound ? ResUtil.getStringId(getActivity(), "tfz_str_change_bind_phone1")
                : ResUtil.getStringId(getActivity(), "tfz_str_binding_phone"));//修改or绑定手机号
        platformMoneyTv.setText(platformMoney);//平台币
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentSwitcher; any other host fails this cast when
        // the fragment attaches.
        userCenterHost = (FragmentSwitcher) context;
    }

    /**
     * Runs after every back-stack change in the activity, not only the ones this page makes.
     * Calling onResume directly on the fragment in contentFrame lets the page reload its data when
     * a sub-screen pops back to it. Exceptions are printed and otherwise ignored.
     */
    @Override
    public void onBackStackChanged() {
        // 获取点击返回键后的view，重新onResume
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                int conLayoutId = ResUtil.getId(getActivity(), "contentFrame");
                Fragment fragment = fragmentManager.findFragmentById(conLayoutId);
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // With no presenter, every click is ignored, including the switch-account and privacy
        // rows, which would not otherwise use the presenter.
        if (presenter == null) {
            return;
        }

        if (v == changePwdLl) {
            presenter.onChangePwdClick();
        } else if (v == bindPhoneLl) {
            presenter.onBindPhoneClick();
        } else if (v == realNameLl) {
            presenter.onRealNameClick();
        } else if (v == switchAccountTv) {
            showSwitchAccountDialog();
        } else if (v == privacyAgreementLl) {
            LogUtil.i("privacyAgreementUrl = " + privacyUrl);
            CommonFragmentDialog commonFragmentDialog = CommonFragmentDialog.createWithUrl(privacyUrl);
            // The dialog is shown through the activity's framework FragmentManager, not the
            // support one that the back-stack listener uses.
            commonFragmentDialog.show(getActivity().getFragmentManager(), "");

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_account"), container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initViews, which runs on every view creation.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    /**
     * Reloads the account data on every resume, including the direct calls that onBackStackChanged
     * makes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * getActivity returns null once the fragment is detached, and in that case nothing happens.
     */
    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
