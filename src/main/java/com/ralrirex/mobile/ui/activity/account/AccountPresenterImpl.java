/*
 * Presenter for the account page. It reads the current user's data from shared preferences and
 * UserStore, formats it and pushes it to an AccountView, and turns row clicks into navigation
 * calls on that view. The constructor registers the presenter with the view, so creating it is
 * enough to connect the two.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

class AccountPresenterImpl implements AccountPresenter {

    private final AccountView view;
    /**
     * Uses the SDK's application context rather than the view's, both for preferences and for
     * string resources.
     */
    private Context context;

    public AccountPresenterImpl(AccountView view) {
        this.view = view;
        view.setPresenter(this);
        context = TfzSDK.getInstance().getApplication();
    }

    /**
     * A value longer than ten characters with no '*' has characters 3 to 8 replaced by six stars,
     * so "13812345678" becomes "138******78". Values that are already masked, shorter, empty or
     * null are returned unchanged.
     */
    private String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() > 10) {
            if(phone.contains("*")) {
                return phone;
            }

            StringBuilder sb = new StringBuilder(phone);
            sb.replace(3, 9, "******");
            return sb.toString();
        }

        return phone;
    }

    @Override
    public void onBindPhoneClick() {
        view.openBindPhone();
    }

    @Override
    public void onChangePwdClick() {
        view.openChangePwd();
    }

    /**
     * Logs out through SdkUiFacade and finishes the host activity first, and reopens the login
     * screen only when TFZ_TYPE is empty or "1". Any real-name or bind-phone pop held in those
     * classes' static fields then has showSuccess or showBindSucc called on it.
     */
    @Override
    public void logout() {
        SdkUiFacade.getInstance().logout();
        view.finishActivity();

        String loginType = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        if(TextUtils.isEmpty(loginType) || loginType.equals("1")) {
            SdkUiFacade.getInstance().openLogin();
        }

        if(TfzRealNamePop.tfzRealNamePop!=null) {
            TfzRealNamePop.tfzRealNamePop.showSuccess();
        }

        if(TfzBindPhonePop.tfzBindPhonePop!=null) {
            TfzBindPhonePop.tfzBindPhonePop.showBindSucc();
        }
    }

    @Override
    public void onRealNameClick() {
        view.openRealName();
    }

    /**
     * Builds the page from preferences. The username is formatted into the account-information
     * string, id_card only decides between the verified label and an empty string, and the phone
     * is masked before it is shown.
     */
    @Override
    public void start() {
        SpHelperUtil spHelper = SpHelperUtil.getInstance(context);
        String account = context.getResources().getString(ResUtil.getStringId(context, "tfz_str_account_information"),
                spHelper.get("username", ""));
        String idCard = spHelper.get("id_card", "");
        String phone = spHelper.get("bind_phone", "");
        boolean isBindPhone = spHelper.get("is_bind_phone", false);

        // Stays "0" if getting the user bean, its credit or the gold value throws.
        String goldNum = "0";
        try {
            goldNum = UserStore.getInstance().getUserBean().getCredit().getGold();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        view.showAccountInfo(account,
                maskPhone(phone),
                !TextUtils.isEmpty(idCard) ? context.getResources().getString(ResUtil.getStringId(context, "tfz_str_verified")) : "",
                isBindPhone, goldNum);
    }
}
