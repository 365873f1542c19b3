/*
 * Runs the SDK in channel mode under Robolectric and checks that user and pay calls reach the
 * app's channel plugin. Before each test, enterChannelMode sets the server's login_swift to "0"
 * and swaps in two things: the SDK's develop params, now holding only a channel name and the
 * server URL, and the plugin factory's private plugin map, so both plugin kinds resolve to
 * AppChannelPlugin. That plugin logs every call into the shared calls list, which the tests then
 * assert on. restore writes back whatever enterChannelMode saved, so every test must call
 * enterChannelMode first.
 */
package com.fenneren.swlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.qui.R;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPluginFactory;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel mode (server login_swift "0", a channel name set): the SDK hands user and pay calls to
 * the channel plugin the app names in its plugin settings, and verifies the channel's login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelModeTest {
    /**
     * Static, so the plugin the factory builds by class name and the test methods share one log.
     * Entries are plain strings such as "login" or "pay <orderId>", and enterChannelMode clears
     * the list.
     */
    static final List<String> calls = new ArrayList<>();

    /** The integrating app's channel plugin (user and pay), as the plugin settings name it. */
    public static class AppChannelPlugin implements ThreeFiveZeroUser.UserPlugin, ThreeFiveZeroPay.PayPlugin {
        /**
         * Reports init success to the SDK with code 1 as soon as the factory builds the plugin.
         */
        public AppChannelPlugin(Activity activity) {
            TfzSDK.getInstance().onResult(1, "channel init success");
        }

        /**
         * Records the call before answering, which is why calls.get(0) is "login". It then hands
         * the SDK a JSON login result with uid and token, and the test expects the SDK to verify
         * that result.
         */
        public void login() {
            calls.add("login");
            TfzSDK.getInstance().onLoginResult("{\"uid\":\"ch-42\",\"token\":\"channel-token\"}");
        }

        public void logout() { calls.add("logout"); }

        public void exit() { calls.add("exit"); }

        public void submitExtraData(TfzUserExtraData data) { calls.add("report " + data.getDataType()); }

        /**
         * Only "exit" is claimed as supported, so every other method name returns false.
         */
        public boolean isSupport(String methodName) { return "exit".equals(methodName); }

        /**
         * The order ID follows the four-character prefix "pay ", which the first test strips with
         * substring(4).
         */
        public void pay(TfzPayParams params) { calls.add("pay " + params.getOrderID()); }
    }

    /**
     * Saved by enterChannelMode and written back by restore, so later tests see the shipped params
     * and plugin map again.
     */
    private TfzSDKParams shippedParams;
    private Map<String, String> shippedPlugins;

    /**
     * The factory keeps its plugin map in a private field, so reading and replacing it goes
     * through reflection. If the field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    private static Field pluginInfo() throws Exception {
        Field f = TfzPluginFactory.class.getDeclaredField("pluginInfo");
        f.setAccessible(true);
        return f;
    }

    @After
    public void restore() throws Exception {
        TfzSDK.getInstance().developInfo = shippedParams;
        pluginInfo().set(TfzPluginFactory.getInstance(), shippedPlugins);
        // Undoes the "0" that enterChannelMode set on the shared server config.
        StandIn.server().setConfig("login_swift", "1");
    }

    private StandInServer enterChannelMode() throws Exception {
        StandInServer server = StandIn.server();
        server.setConfig("login_swift", "0");
        // Saved before it is replaced, so restore can put it back.
        shippedParams = TfzSDK.getInstance().developInfo;
        Map<String, String> params = new HashMap<>();
        params.put("TFZ_CHANNEL_NAME", "appchannel");
        // Only the server URL is carried over, so the SDK still talks to the same server while the
        // other shipped params are absent.
        params.put("TFZ_SERVER_URL", shippedParams.getString("TFZ_SERVER_URL"));
        TfzSDK.getInstance().developInfo = new TfzSDKParams(params);
        // The reflected field comes back as Object, so this cast is unchecked.
        shippedPlugins = (Map<String, String>) pluginInfo().get(TfzPluginFactory.getInstance());
        Map<String, String> plugins = new HashMap<>();
        // Both keys name the same class, so one plugin class serves as both the user plugin and
        // the pay plugin.
        plugins.put(TfzPluginFactory.USER_PLUGIN, AppChannelPlugin.class.getName());
        plugins.put(TfzPluginFactory.PAY_PLUGIN, AppChannelPlugin.class.getName());
        pluginInfo().set(TfzPluginFactory.getInstance(), plugins);
        // Cleared so entries from an earlier test don't count here.
        calls.clear();
        return server;
    }

    @Test
    public void channelPluginLogsInThroughCombineLoginAndTakesPayAndExit() throws Exception {
        StandInServer server = enterChannelMode();
        TestTwoActivity activity = Robolectric.buildActivity(TestTwoActivity.class).setup().get();
        Button login = activity.findViewById(R.dimen.compat_button_padding_vertical_material);
        Button pay = activity.findViewById(R.dimen.ksad_fullscreen_shake_tips_height);
        // Init finishes asynchronously, and the login button only becomes visible once it is done.
        StandIn.await("channel init", () -> login.getVisibility() == View.VISIBLE);

        // Moves past the SDK's repeat-click window so this click is not held back.
        StandIn.pastLoginDebounce();
        login.performClick();
        // The pay button appearing is the sign that the SDK accepted the channel's login result.
        StandIn.await("verified channel login", () -> pay.getVisibility() == View.VISIBLE);
        assertEquals("login", calls.get(0));
        assertTrue(TfzSDK.getInstance().isLogin());

        StandIn.pastLoginDebounce();
        pay.performClick();
        StandIn.await("channel pay", () -> calls.toString().contains("pay "));
        // The last entry is "pay <orderId>". Its ID must be one the server recorded, which shows
        // the order went through the server before the plugin got it.
        assertTrue(calls.toString(), server.getOrderIds().contains(calls.get(calls.size() - 1).substring(4)));

        // This click and tfzLogout are each followed by idling the main looper so posted work
        // runs; together they must log both "exit" and "logout".
        activity.findViewById(R.dimen.abc_edit_text_inset_horizontal_material).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TfzPlatform.getInstance().tfzLogout(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(calls.toString(), calls.contains("exit") && calls.contains("logout"));
    }

    @Test
    public void refusedOrderShowsItsMessageAndARepeatedTapIsHeldBack() throws Exception {
        enterChannelMode();
        TestTwoActivity activity = Robolectric.buildActivity(TestTwoActivity.class).setup().get();
        Button login = activity.findViewById(R.dimen.compat_button_padding_vertical_material);
        StandIn.await("channel init", () -> login.getVisibility() == View.VISIBLE);
        StandIn.pastLoginDebounce();
        login.performClick();
        StandIn.await("verified channel login", () -> TfzSDK.getInstance().isLogin());
        TfzPayParams order = new TfzPayParams();
        // A price of "0" makes the server refuse the order, and the next wait expects its refusal
        // text as the latest toast.
        order.setPrice("0");
        order.setServerId("1");

        StandIn.pastLoginDebounce();
        TfzPlatform.getInstance().tfzPay(activity, order);
        StandIn.await("refusal", () -> "金额不正确".equals(StandIn.lastToast()));
        StandIn.toastGap();
        // a second tap inside the 1.5 s guard
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ralrirex.mobile.utils.DisplayUtils.class,
                "lastCallTime", System.currentTimeMillis());
        // lastCallTime was just set to now, so this call lands inside the guard window and shows
        // the do-not-repeat toast instead of placing an order.
        TfzPlatform.getInstance().tfzPay(activity, order);
        StandIn.await("repeat guard", () -> activity.getString(com.ralrirex.mobile.utils.ResUtil.getStringId(activity,
                "tfz_str_ordering_please_do_not_repeat")).equals(StandIn.lastToast()));
        // Neither the refused order nor the held-back one ever reaches the plugin's pay.
        assertTrue(calls.toString(), !calls.toString().contains("pay "));
    }
}
