package com.norretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;

import com.galrodex.juhe.sdk.IJuHeSDKListener;
import com.galrodex.juhe.sdk.InitResult;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.PayResult;
import com.galrodex.juhe.sdk.SDKParams;
import com.galrodex.juhe.sdk.plugin.JuHeSpecial;
import com.galrodex.juhe.sdk.plugin.JuHeUser;
import com.galrodex.juhe.sdk.verify.UToken;
import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.pay.PayWebViewActivity;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The JuHe demo (MainActivity): each button through JuHeSDK, the m350 plugins and TfzPlatform. */
@RunWith(RobolectricTestRunner.class)
public class JuHeDemoTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> logins = new ArrayList<>();
    private UToken auth;
    private boolean loggedOut;
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startDemo() {
        server = StandIn.server();
        JuHeSDK.getInstance().setSDKListener(new IJuHeSDKListener() {
            public void onResult(int code, String msg) { codes.add(code); }
            public void onInitResult(InitResult result) { }
            public void onLoginResult(String result) { logins.add(result); }
            public void onSwitchAccount() { }
            public void onSwitchAccount(String result) { }
            public void onLogout() { loggedOut = true; }
            public void onPayResult(PayResult result) { }
            public void onAuthResult(UToken token) { auth = token; }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIn.await("sdk config", () -> TfzSDK.getInstance().isPlatform());
    }

    private Button button(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void rememberLogin() {
        StandIn.rememberLogin("juhe" + System.nanoTime() % 1000000, "secret123");
    }

    @Test
    public void loginGivesLoginResultThenAuthToken() throws Exception {
        rememberLogin();
        StandIn.pastLoginDebounce();
        button("btn_login").performClick();
        StandIn.await("onAuthResult", () -> auth != null);

        JSONObject login = new JSONObject(logins.get(0));
        String uid = SpHelperUtil.getInstance(activity).get("uid", "");
        assertEquals(uid, login.getString("uid"));
        assertEquals(uid, auth.getChannelUserId());
        assertEquals(login.getString("token"), auth.getToken());
        assertTrue(codes.contains(4));
    }

    @Test
    public void allowingTheInitPermissionsGivesTheInitResult() {
        assertFalse(StandIn.initSucceeded());
        StandIn.allowLastPermissionRequest(activity);
        StandIn.await("init result", () -> StandIn.initSucceeded());
    }

    @Test
    public void loginWithoutNetworkReportsCodeZero() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        button("btn_login").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), codes.get(codes.size() - 1));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void payHandsTheOrderIdToTfzAsExtension() {
        button("btn_pay").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();  // the SDK's permission requests
        }
        assertEquals(PayWebViewActivity.class.getName(), started.getComponent().getClassName());
        TfzPayParams params = started.getParcelableExtra("params");
        assertEquals(PayResult.getInstance().getOrderId(), params.getExtension());
        assertTrue(params.getExtension().matches("\\d{10}"));
        assertEquals("测试", params.getProductName());
    }

    @Test
    public void enterReportsTheRoleAsEnterGame() {
        rememberLogin();
        StandIn.pastLoginDebounce();
        button("btn_login").performClick();
        StandIn.await("login", () -> auth != null);
        int before = server.getRoleReports().size();
        button("btn_enter").performClick();
        StandIn.await("role report", () -> server.getRoleReports().size() > before);
        String report = server.getRoleReports().get(before);
        assertTrue(report, report.contains("\"role\":\"还有谁\"") && report.contains("\"role_id\":\"1\""));
        assertFalse(report.contains("level_up"));
    }

    @Test
    public void logoutAndExitActOnlyWhenThePluginSupportsThem() {
        assertTrue(JuHeUser.getInstance().isSupport("logout"));
        assertTrue(JuHeUser.getInstance().isSupport("exit"));
        assertFalse(JuHeUser.getInstance().isSupport("showAccountCenter"));

        button("btn_account_center").performClick();
        StandIn.await("onLogout", () -> loggedOut);

        button("btn_exit").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull("Tfz exit dialog", activity.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void lifecycleReachesTfzThroughTheM350Adapter() {
        final List<String> seen = new ArrayList<>();
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter() {
            public void onPause() { seen.add("pause"); }
            public void onResume() { seen.add("resume"); }
            public void onStop() { seen.add("stop"); }
            public void onRestart() { seen.add("restart"); }
        });
        controller.pause().stop().restart().start().resume();
        assertEquals("[pause, stop, restart, resume]", seen.toString());
    }

    @Test
    public void specialFunctionsGoToTheM350Plugin() {
        SDKParams params = new SDKParams();
        params.put("codeId", "901");
        shadowOf(activity).clearNextStartedActivities();
        JuHeSpecial.getInstance().callSpecailFunc(activity, "initAd", params);
        JuHeSpecial.getInstance().callSpecailFunc(activity, "showAd", params);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        JuHeSpecial.getInstance().callSpecailFunc(activity, "ShowKeFuView", params);
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kefu.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8350/kefu/index.html"), kefu.getData());
    }
}
