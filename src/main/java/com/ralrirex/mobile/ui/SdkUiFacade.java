/*
 * Groups the SDK's user-facing actions in a lazily created singleton: opening the user center,
 * login and payment screens, showing, refreshing or removing the floating button, and logging out.
 * Each action uses the current activity from TfzSDK, and several skip their work when it is null
 * or finishing.
 */
package com.ralrirex.mobile.ui;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.pay.PayWebViewActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.floating.FloatWindow;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class SdkUiFacade {
    private static SdkUiFacade instance;

    public static SdkUiFacade getInstance() {
        if (instance == null) {
            instance = new SdkUiFacade();
        }
        return instance;
    }

    /**
     * 打开用户中心页
     */
    public void openUserCenter() {
        // Opens the user center with tab 0 as the default.
        UserCenterActivity.start(TfzSDK.getInstance().getContext(), 0);
    }

    public void dismissWindows() {
        if (TfzSDK.getInstance().getContext() != null) {
            FloatWindow.getInstance(TfzSDK.getInstance().getContext()).removeFloatView();
        }
    }

    /**
     * 打开用户中心的指定页
     */
    public void openUserCenterTab(int defaultTab) {
        UserCenterActivity.start(TfzSDK.getInstance().getContext(), defaultTab);
    }

    /**
     * 打开登录页
     */
    public void openLogin() {
        if (TfzSDK.getInstance().getContext() != null && !TfzSDK.getInstance().getContext().isFinishing()) {
            LoginActivity.start(TfzSDK.getInstance().getContext());
        }
    }

    /**
     * Does nothing without a current activity. Otherwise the order is: send the logout request,
     * clear the login and in-game flags, notify the ad listener with a null user, turn off auto
     * login and clear the stored uid, fire the SDK logout callback, then remove the floating
     * button and unbind the socket service.
     */
    public void logout() {
        if (TfzSDK.getInstance().getContext() != null) {
            // The local steps below run right after this call is made and do not depend on its
            // result.
            HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl + "login/logout?",
                    "", null, null);
            TfzSDK.getInstance().setLogin(false);
            TfzSDK.getInstance().setEnterGame(false);
            AdProxy.notifyLogin(null);
            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("uid", "");
            TfzSDK.getInstance().onLogout();
            dismissWindows();
            TfzConnectSocketService.unbindSocketService(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getServiceConnection());
        }
    }

    public void pay(TfzPayParams params) {
        // While the stored real-name flag is true, payment is blocked. The real-name popup is
        // shown instead, unless the static field already holds one, and the pay page never opens.
        if (SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("is_show_realname_pop", false)) {
            if (TfzRealNamePop.tfzRealNamePop == null) {
                new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
            }
            return;
        }
        if (TfzSDK.getInstance().getContext() != null && !TfzSDK.getInstance().getContext().isFinishing()) {
            PayWebViewActivity.start(TfzSDK.getInstance().getContext(), params);
        }
    }

    /**
     * 显示悬浮球
     */
    public void showFloatButton() {
        FloatWindow.getInstance(TfzSDK.getInstance().getContext()).showFloatView();
    }

    /**
     * 在UI线程刷新悬浮球
     */
    public void showFloatButtonOnUi() {
        // Needs a non-null current activity, whose UI thread runs the floating button refresh.
        TfzSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow.getInstance(TfzSDK.getInstance().getContext()).refreshPopup();
            }
        });


    }


}
