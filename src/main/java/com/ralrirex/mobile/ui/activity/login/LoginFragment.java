/*
 * Implements the login screen's view side: it binds the widgets, forwards taps, radio changes and
 * history picks to a LoginPresenter, and applies the presenter's calls back to the UI. The three
 * modes are phone with an SMS code (1), account and password (2), and fast register (3).
 * switchLoginMode restyles the inputs for each mode. The presenter must be set through
 * setPresenter before onActivityCreated, because that callback starts it. Loading, history and
 * captcha results come back through the LoginView methods and through onBitmapLoaded, since
 * getHttpCallback returns this fragment.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.forgetpwd.ForgetFragment;
import com.ralrirex.mobile.ui.weight.ClearEditText;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.HorseTaceLampTextView;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzHistoryAccountPop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.BitmapSaver;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

public class LoginFragment extends Fragment implements LoginView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        ClearEditText.OnClearContentLinstener, BitmapCallback {

    private LoginPresenter presenter;
    private TextView appNameTv;
    private LinearLayout contentLayout;
    private ClearEditText usernameEt;
    private EditText passwordEt;
    private Button getCodeBtn;
    private Button loginBtn;
    private RadioGroup loginSwitchGroup;
    private ImageView historyIv;
    private TextView forgetTv;
    private HorseTaceLampTextView noticeTv;
    private Context context;
    private Dialog loadingDialog;
    private TfzHistoryAccountPop historyAccountPop;
    private CheckBox agreementCheckBox;
    private TextView agreementTv;
    private LinearLayout agreementLayout;
    private LinearLayout noticeLayout;
    private LinearLayout regCodeLayout;
    private EditText codeEt;
    private ImageView codeIv;
    private TextView nextCodeTv;
    private ImageView refreshIv;
    private ImageView checkPasswordIv;
    /**
     * True while the password text is shown in plain form; the eye button and switchLoginMode keep
     * this flag in step with passwordEt's input type.
     */
    private boolean passwordVisible = true;
    /**
     * Set once in bindViews; when true, switchLoginMode hides the agreement row in phone and
     * register modes.
     */
    private boolean hideProtocol;

    private void bindViews(View view) {
        appNameTv = view.findViewById(ResUtil.getId(getActivity(), "app_name_tv"));
        appNameTv.setOnClickListener(this);
        contentLayout = view.findViewById(ResUtil.getId(getActivity(), "content_rl"));

        usernameEt = view.findViewById(ResUtil.getId(getActivity(), "username_et"));
        usernameEt.setClearContentLinstener(this);
        passwordEt = view.findViewById(ResUtil.getId(getActivity(), "password_et"));

        getCodeBtn = view.findViewById(ResUtil.getId(getActivity(), "getcode_btn"));
        getCodeBtn.setOnClickListener(this);
        loginBtn = view.findViewById(ResUtil.getId(getActivity(), "login_btn"));
        loginBtn.setOnClickListener(this);
        loginSwitchGroup = view.findViewById(ResUtil.getId(getActivity(), "login_switch_rg"));
        loginSwitchGroup.setOnCheckedChangeListener(this);
        noticeLayout = view.findViewById(ResUtil.getId(getActivity(), "notice_ll"));
        noticeTv = view.findViewById(ResUtil.getId(getActivity(), "notice_tv"));
        // The application context, not the activity, is used for string lookups, toasts and the
        // loading text, so it stays valid after the activity is gone.
        context = TfzSDK.getInstance().getApplication();

        historyIv = view.findViewById(ResUtil.getId(getActivity(), "history_iv"));
        historyIv.setOnClickListener(this);
        forgetTv = view.findViewById(ResUtil.getId(getActivity(), "forget_tv"));
        forgetTv.setOnClickListener(this);
        agreementCheckBox = view.findViewById(ResUtil.getId(getActivity(), "agreement_cb"));
        agreementLayout = view.findViewById(ResUtil.getId(getActivity(), "agreement_ll"));
        agreementTv = view.findViewById(ResUtil.getId(getActivity(), "agreement_tv"));
        agreementTv.setOnClickListener(this);
        refreshIv = view.findViewById(ResUtil.getId(getActivity(), "refresh_iv"));
        refreshIv.setOnClickListener(this);
        checkPasswordIv = view.findViewById(ResUtil.getId(getActivity(), "check_password_iv"));
        checkPasswordIv.setOnClickListener(this);

		regCodeLayout = view.findViewById(ResUtil.getId(getActivity(), "tfz_reg_code"));
		codeEt = view.findViewById(ResUtil.getId(getActivity(), "code_et"));
		codeIv = view.findViewById(ResUtil.getId(getActivity(), "code_iv"));
		nextCodeTv = view.findViewById(ResUtil.getId(getActivity(), "next_code_tv"));
		nextCodeTv.setOnClickListener(this);
		// This underlines the link text and replaces any other
		// paint flags.
		nextCodeTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        String notice = SpHelperUtil.getInstance(getActivity()).get("notice", "");
        if (!TextUtils.isEmpty(notice)) {
            noticeTv.setText(notice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the notice row's space, so the layout does not
            // shift when there is no notice.
            noticeLayout.setVisibility(View.INVISIBLE);
        }

        String examining = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("examining", "");
        boolean hideProtocolParam = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_PROTOCOL");
        // The protocol row is hidden either by the SDK's HIDE_PROTOCOL parameter or by the
        // "examining" preference being exactly "1"; any other stored value, including the ""
        // default, leaves it shown.
        hideProtocol = hideProtocolParam || examining.equals("1");
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void showForgetPage() {
        // With no activity attached there is no fragment manager to show the dialog with, so the
        // call does nothing.
        if (getActivity() != null) {
            contentLayout.setVisibility(View.GONE);
            // The login content is hidden while the forgot-password dialog is up and made visible
            // again from its dismiss listener.
            ForgetFragment.newInstance().showWithListener(getActivity().getSupportFragmentManager(), "", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void fillAccount(String[] account) {
        // The array must hold at least two elements, username at index 0 and password at index 1;
        // a shorter array throws ArrayIndexOutOfBoundsException.
        usernameEt.setText(account[0]);  //用户名
        passwordEt.setText(account[1]);  //密 码
    }

	@Override
	public void clearCode() {
		codeEt.setText("");
	}

    @Override
    public void fillAndDismiss(String username, String password) {
        usernameEt.setText(username);
        passwordEt.setText(password);
        dismissHistoryPop();
    }

    @Override
    public void dismissHistoryPop() {
        if (historyAccountPop != null && historyAccountPop.isShowing()) {
            historyAccountPop.dismiss();
        }
    }

    @Override
    public void showHistoryPop() {
        // The popup is built once, as wide as the username field plus the history icon, and is
        // reused afterwards. It opens in its loading state until showHistoryAccounts delivers the
        // list.
        if (historyAccountPop == null) {
            historyAccountPop = new TfzHistoryAccountPop(getActivity(), usernameEt.getWidth() + historyIv.getWidth());
            historyAccountPop.setOnItemClickListener(this);
        }

        historyAccountPop.showLoading();
        historyAccountPop.showAsDropDown(usernameEt);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void showBindPhonePop() {
        new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
    }

    /**
     * Uptime stamps of the most recent title taps, oldest at index 0.
     */
    long[] tapTimes = new long[10];

    /**
     * Each tap shifts the stamps one slot left and puts the current uptime in the last slot. When
     * the oldest stamp lies within millis of now, the whole array's worth of taps came that fast.
     * With 10 slots and 2000 ms, ten taps within two seconds turn on LogUtil.SWITCH, store
     * "swlLog" in preferences and write a log line. The array is then replaced with a zeroed one
     * of length taps, so the next trigger needs a full new series.
     */
    public void onTitleTapped(final int taps, final long millis) {
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (tapTimes[0] >= (SystemClock.uptimeMillis() - millis)) {
            tapTimes = new long[taps];
            LogUtil.SWITCH = true;
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("swlLog", "6");
            Log.e("350SDK", "open");
        }
    }

    public void showRealNamePop() {
        new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
    }

    @Override
    public void clear(int mode) {
        // The mode argument is ignored: inputs are cleared in every presenter mode except phone
        // login (1).
        if (presenter.getLoginMode() != 1)
            clearInputs();
    }

    private void clearInputs() {
        usernameEt.setText("");  //用户名
        passwordEt.setText("");  //密 码
    }

    @Override
    public boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAccountSaved() {
        // Posting to the main looper lets the presenter call this from any thread; any failure
        // while posting or showing the toast is swallowed.
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        showToast(getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_account_password_saved_to_the_phone_album")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {

        }
    }

    @Override
    public void switchTab(int mode) {
        // RadioGroup.check fires onCheckedChanged only when the checked id changes, so picking a
        // new tab goes on to presenter.changeLoginMode. Any mode other than 1 or 2 selects the
        // fast-register tab.
        switch (mode) {
            case 1:     //手机登录
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_phone"));
                break;
            case 2:  //账号登录
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_account"));
                break;
            default:
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_fastregister"));
                break;
        }
    }

    @Override
    public void onLoginSuccess(String username, boolean isShowPhonePanel, boolean isShowRealNamePanel) {
		// Returns before anything else happens when the SDK has no context, so the presenter is
		// not notified and the activity stays open.
		if(TfzSDK.getInstance().getContext() == null) return;
        presenter.notifyLoginResult();
		// The real-name popup is shown before the bind-phone popup when both are requested. Both
		// are built on the SDK context rather than this activity, which is then finished.
		if(isShowRealNamePanel) {
			showRealNamePop();
		}
        if (isShowPhonePanel) {
            showBindPhonePop();
        }
        SdkUiFacade.getInstance().showFloatButton();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setAppName(String appName) {
        appNameTv.setText(appName);
    }

    @Override
    public void fillCredentials(String username, String password) {
        usernameEt.setText(username);
        passwordEt.setText(password);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // presenter.start runs only if setPresenter has already been called. Here the activity
        // creates the presenter in onCreate, before this callback.
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to modes 1 phone, 2 account and 3 fast register; any other id is ignored.
        if (checkedId == ResUtil.getId(getActivity(), "login_switch_phone")) {               //手机登录
            presenter.changeLoginMode(1);
        } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_account")) {    //账户登录
            presenter.changeLoginMode(2);
        } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_fastregister")) {    //快速注册
            presenter.changeLoginMode(3);
        }
    }

    @Override
    public void onClick(View v) {
        if (getCodeBtn == v) {
            presenter.requestCode(usernameEt.getText().toString());
        } else if (loginBtn == v) {
            // The captcha text is passed in every mode, even when its row is hidden; in that case
            // it is whatever codeEt currently holds, usually empty.
            presenter.login(usernameEt.getText().toString(), passwordEt.getText().toString(), codeEt.getText().toString());
        } else if (historyIv == v) {
            presenter.showHistory();
        } else if (forgetTv == v) {
            presenter.openForgetPassword();
        } else if (refreshIv == v) {
            presenter.fillRandomAccount();
        } else if (checkPasswordIv == v) {
            // While the password is shown, a tap masks it and shows the "show" icon; otherwise it
            // unmasks it and shows the "hide" icon. The flag is flipped afterwards.
            if (passwordVisible) {
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
            } else {
                passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
            }
            passwordVisible = !passwordVisible;
        } else if (agreementTv == v) {
            presenter.openAgreement();
            //连续点十次开打日志
        } else if (appNameTv == v) {
			onTitleTapped(10, 2000);
		}
        else if (v == nextCodeTv) {
            // The old captcha entry is cleared before a new one is requested. The new image
            // arrives through onBitmapLoaded.
            clearCode();
            presenter.onNextCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_login"), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here so it does not stay on screen after the fragment is
        // destroyed.
        dismissLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw adapter item is passed on; its type depends on the popup's adapter.
        presenter.selectHistoryAccount(parent.getItemAtPosition(position));
    }

    @Override
    public void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> accounts) {
        if (getActivity() == null) {
            return;
        }
        // Results that arrive before the popup exists are dropped.
        if (historyAccountPop != null) {
            historyAccountPop.dimissLoading();
            historyAccountPop.setData(accounts);
        }
    }

    @Override
    public boolean saveContentScreenshot() {
        // Captures only the content layout; the returned flag comes straight from BitmapSaver.
        return BitmapSaver.saveViewScreenshot(contentLayout);
    }

    @Override
    public void setInputsLocked(boolean noRegister) {
        // In both branches the inputs and the tab radio buttons are disabled and the group stops
        // taking clicks. Only when noRegister is true is the tab group also made invisible. The
        // forget link's enabled state follows noRegister. Any exception is printed and swallowed.
        try {
            if (noRegister) {
                usernameEt.setEnabled(false);
                passwordEt.setEnabled(false);
                forgetTv.setEnabled(noRegister);
                loginSwitchGroup.setClickable(false);
                loginSwitchGroup.setVisibility(View.INVISIBLE);
                for (int i = 0; i < loginSwitchGroup.getChildCount(); i++) {
                    loginSwitchGroup.getChildAt(i).setEnabled(false);
                }
            } else {
                usernameEt.setEnabled(false);
                passwordEt.setEnabled(false);
                forgetTv.setEnabled(noRegister);
                loginSwitchGroup.setClickable(false);
                for (int i = 0; i < loginSwitchGroup.getChildCount(); i++) {
                    loginSwitchGroup.getChildAt(i).setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCodeCountdown() {
        // A new countdown is started on the get-code button for each call.
        new CountDownTimerButton(getCodeBtn).start();
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once, with the "logging in" text, and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
                    context.getResources().getString(ResUtil.getStringId(context, "tfz_str_logging_in")));
        }
        loadingDialog.show();
    }

    @Override
    public void showPhoneEmpty() {
        ToastUtils.showToastById(context, ResUtil.getStringId(context, "tfz_str_please_enter_the_phone_number"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void setLoginEnabled(boolean enable) {
        if (loginBtn != null) {
            loginBtn.setEnabled(enable);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        codeIv.setImageBitmap(bitmap);
    }

    @Override
    public void switchLoginMode(int mode) {
        // The login button's top margin is written into its existing LayoutParams, which are not
        // set on the button again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginBtn.getLayoutParams();
        switch (mode) {
            // Phone mode: the username field takes a phone number and the password field takes
            // numeric SMS code input next to the get-code button. History, forget, refresh and eye
            // controls are hidden.
            case 1:     //手机登录
                regCodeLayout.setVisibility(View.GONE);
                getCodeBtn.setVisibility(View.VISIBLE);
                usernameEt.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                usernameEt.setHint(ResUtil.getStringId(context, "tfz_str_login_phone_hint_text"));
                passwordEt.setHint(ResUtil.getStringId(context, "tfz_str_login_get_code"));
                historyIv.setVisibility(View.GONE);
                forgetTv.setVisibility(View.GONE);
                agreementLayout.setVisibility(hideProtocol ? View.GONE : View.VISIBLE);
                refreshIv.setVisibility(View.GONE);
                checkPasswordIv.setVisibility(View.GONE);
                layoutParams.topMargin = DisplayUtils.dpToPx(getActivity(), 5);
                clearInputs();
                break;
            // Account mode: history and forget are shown, and the password starts masked with the
            // "show" icon, so passwordVisible is false. The agreement row is always hidden here.
            case 2:  //账号登录
				regCodeLayout.setVisibility(View.GONE);
                getCodeBtn.setVisibility(View.GONE);
                usernameEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                usernameEt.setHint(ResUtil.getStringId(context, "tfz_str_login_username_hint_text"));
                passwordEt.setHint(ResUtil.getStringId(context, "tfz_str_login_passwd_hint_text"));
                historyIv.setVisibility(View.VISIBLE);
                forgetTv.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.GONE);
                refreshIv.setVisibility(View.GONE);
                checkPasswordIv.setVisibility(View.VISIBLE);
                checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
                passwordVisible = false;
                layoutParams.topMargin = DisplayUtils.dpToPx(getActivity(), 20);
                clearInputs();
                break;
            // Register mode: the captcha row appears only when the "register_captcha" preference
            // is exactly "1". The refresh button is shown and the password starts in plain form,
            // so passwordVisible is true.
            case 3:
                if ("1".equals(SpHelperUtil.getInstance(getActivity()).get("register_captcha", ""))) {
                    regCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    regCodeLayout.setVisibility(View.GONE);
                }
                getCodeBtn.setVisibility(View.GONE);
                usernameEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                usernameEt.setHint(ResUtil.getStringId(context, "tfz_str_login_username_hint_text"));
                passwordEt.setHint(ResUtil.getStringId(context, "tfz_str_login_passwd_hint_text"));
                historyIv.setVisibility(View.GONE);
                forgetTv.setVisibility(View.GONE);
                agreementLayout.setVisibility(hideProtocol ? View.GONE : View.VISIBLE);
                refreshIv.setVisibility(View.VISIBLE);
                checkPasswordIv.setVisibility(View.VISIBLE);
                checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
                passwordVisible = true;
                layoutParams.topMargin = DisplayUtils.dpToPx(getActivity(), 5);
                clearInputs();
                break;
            // Unknown modes change nothing, including the inputs, which stay as they are.
            default:
                break;
        }
    }

    @Override
    public BitmapCallback getHttpCallback() {
        // Captcha images requested by the presenter are delivered to onBitmapLoaded on this
        // fragment.
        return this;
    }

}
