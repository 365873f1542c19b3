package com.ralrirex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralrirex.game.sdk.GameProxy;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.db.ResDatabase;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TfzConnectSocketServiceTest {
    private static final String USER = "w6player";
    /**
     * Server config set here outlives the test, which is why tearDown puts the curfew keys back.
     */
    private final StandInServer server = StandIn.server();
    private Intent bindIntent;
    private TfzConnectSocketService service;
    private LoggedInGame game;

    /** Logs in, enters the game and binds the online socket as the system does for that bind. */
    private void enterGame() {
        game = LoggedInGame.start();
        TfzUserExtraData role = new TfzUserExtraData();
        role.setDataType(TfzUserExtraData.TYPE_ENTER_GAME);
        role.setRoleID("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("3");
        role.setServerID("s1");
        TfzPlatform.getInstance().tfzSubmitExtendData(game.activity, role);
        // Built with the startForeground extra set to true, and kept in a field so tearDown can
        // unbind with the same intent.
        bindIntent = new Intent(game.activity, TfzConnectSocketService.class).putExtra("startForeground", true);
        service = Robolectric.buildService(TfzConnectSocketService.class, bindIntent).create().get();
        // Building the service only creates it, so onBind is called directly to open the socket,
        // as a bind from the game would.
        service.onBind(bindIntent);
        // An empty JSON push serves as a probe: once it reaches at least one socket, the
        // connection is up and later pushes will be handled.
        StandIn.await("online socket", () -> server.pushOnline(USER, "{}") > 0);
    }

    /** The stand-in sends the message on the player's online socket (handled in order). */
    private void push(String message) {
        server.pushOnline(USER, message);
    }

    /**
     * A tip counts as shown when ResDatabase holds a record for the current uid under that number
     * of seconds.
     */
    private boolean tipShown(String seconds) {
        return ResDatabase.getInstance().init(TfzSDK.getInstance().getContext())
                .hasRes(UserStore.getInstance().getUserBean().getUid(), seconds);
    }

    /**
     * Builds an online-time message with the same value for today and total, stamped today at the
     * given hour in epoch seconds; the minutes and seconds of the current time are kept.
     * online(1900, 12) gives online_today 1900, online_total 1900 and a timestamp at 12 o'clock
     * today.
     */
    private static String online(int total, int hour) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        return "{\"online_today\":" + total + ",\"online_total\":" + total + ",\"timestamp\":" + at.getTimeInMillis() / 1000 + "}";
    }

    /** Certifies the player as a ten-year-old through the SDK's real-name pop. */
    private void certifyAsMinor() {
        TfzPlatform.getInstance().tfzOpenRealNamePop();
        StandIn.await("real-name pop", () -> TfzRealNamePop.tfzRealNamePop != null);
        View pop = TfzRealNamePop.tfzRealNamePop.getPopupWindowView();
        ((EditText) pop.findViewById(ResUtil.getId(game.activity, "real_name_et"))).setText("张小明");
        // The birth year written into the ID number is ten years before the current one, so the
        // player counts as ten whenever the test runs.
        int born = Calendar.getInstance().get(Calendar.YEAR) - 10;
        ((EditText) pop.findViewById(ResUtil.getId(game.activity, "idcard_et"))).setText("110101" + born + "0101001X");
        pop.findViewById(ResUtil.getId(game.activity, "submit_btn")).performClick();
        // An adult flag of "0" is what the tests treat as a certified minor.
        StandIn.await("certified", () -> "0".equals(UserStore.getInstance().getUserBean().getAdult()));
    }

    /**
     * Forces real-name checks and sets banned hours 21 and 22; the holiday flag decides whether
     * those hours alone apply.
     */
    private void curfewConfig(String holiday) {
        server.setConfig("force_adult_verify", "1");
        server.setConfig("kid_ban_time", "21,22");
        server.setConfig("is_holiday", holiday);
    }

    @After
    public void tearDown() {
        // A test can fail before binding and leave service null, so unbind only runs when there is
        // something to unbind.
        if (service != null) {
            service.onUnbind(bindIntent);
        }
        server.setConfig("force_adult_verify", "0");
        server.setConfig("kid_ban_time", "");
        server.setConfig("is_holiday", "0");
    }

    /** A server reached over https gets its online socket over wss. */
    @Test
    public void anHttpsServerGivesAnEncryptedOnlineSocket() throws Exception {
        game = LoggedInGame.start();
        // Another loopback address takes the connection on the socket port and never answers, so
        // the client stays open to be read.
        try (ServerSocket silent = new ServerSocket(server.getWsPort(), 1, InetAddress.getByName("127.0.0.2"))) {
            UrlConfig.setServer("https://127.0.0.2/");
            bindIntent = new Intent(game.activity, TfzConnectSocketService.class);
            service = Robolectric.buildService(TfzConnectSocketService.class, bindIntent).create().get();
            service.onBind(bindIntent);
            StandIn.await("online socket", () -> service.socketClient != null);
            assertEquals("wss", service.socketClient.getURI().getScheme());
        } finally {
            UrlConfig.setServer(server.getUrl());
        }
    }

    @Test
    public void onlineTimeTipsComeAtHalfAnHourAndAtAnHour() {
        enterGame();
        // 1700 seconds is below the half-hour mark, so no tip; 1900 crosses 1800, so only the
        // half-hour tip must appear.
        push(online(1700, 12));
        push(online(1900, 12));
        StandIn.await("half-hour tip", () -> tipShown("1800"));
        assertFalse(tipShown("3600"));
        // 3700 crosses 3600, the hour mark.
        push(online(3700, 12));
        StandIn.await("hour tip", () -> tipShown("3600"));
    }

    @Test
    public void serverCloseReconnectsAfterATimeoutAndOtherwiseLogsOut() {
        enterGame();
        // A close with timeout true must drop the socket but keep the player logged in.
        push("{\"event\":\"close\",\"timeout\":true}");
        StandIn.await("closed", () -> server.pushOnline(USER, "{}") == 0);
        assertTrue(TfzSDK.getInstance().isLogin());
        StandIn.await("reconnected", () -> {
            // Each poll advances the main looper by ten seconds, so a delayed reconnect runs
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return server.pushOnline(USER, "{}") > 0;
        });

        // A close without timeout logs the player out and turns off the next auto login.
        push("{\"event\":\"close\",\"timeout\":false}");
        StandIn.await("logged out", () -> !TfzSDK.getInstance().isLogin());
        assertFalse(SpHelperUtil.getInstance(game.activity).get("next_auto_login", true));
    }

    @Test
    public void paidOrderNoticeGoesToTheAdProxyAndThePayTotals() {
        // The GameProxy is installed before login so it records the ad pay calls.
        GameProxy.install();
        enterGame();
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        // The pay total starts at "0", so the final 6 comes only from these notices.
        sp.put("pay_amount", "0");
        push("{\"event\":\"order_notify\",\"result\":\"0\",\"callback_amount\":\"0\",\"amount\":\"6\",\"order_id\":\"T1\",\"username\":\"" + USER + "\"}");
        push("{\"event\":\"order_notify\",\"result\":\"1\",\"callback_amount\":\"6\",\"amount\":\"6\",\"order_id\":\"T2\",\"username\":\"" + USER + "\",\"first_pay\":true}");
        // Pushes are handled in order, so once T2 reaches the proxy, T1 has been handled too.
        StandIn.await("paid order", () -> !GameProxy.calls("ad.pay T2").isEmpty());
        // The unpaid order still reaches the proxy, with amount 0.0 and first pay false.
        assertEquals("ad.pay T1 0.0 false", GameProxy.calls("ad.pay T1").get(0));
        assertEquals("ad.pay T2 6.0 true", GameProxy.calls("ad.pay T2").get(0));
        assertEquals(6f, Float.parseFloat(sp.get("pay_amount", "0")), 0.001f);
    }

    @Test
    public void onHolidaysAMinorIsSentOffOnlyInTheBannedHoursThenLoggedOut() {
        curfewConfig("1");
        enterGame();
        certifyAsMinor();
        // Dialogs are compared by identity, so any new dialog, and not just a particular one,
        // counts as the curfew.
        Dialog before = ShadowDialog.getLatestDialog();
        // 10 o'clock falls outside the banned hours 21 and 22 on a holiday, so no dialog must
        // follow.
        push(online(60, 10));
        // The half-hour tip marks that both messages have been handled before the check that no
        // dialog came.
        push(online(1900, 12));
        StandIn.await("half-hour tip", () -> tipShown("1800"));
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Hour 21 is a banned hour, so this push must bring up the curfew dialog.
        push(online(60, 21));
        final Dialog curfew = StandIn.awaitNewDialog(before);
        assertEquals("no OK to close it", View.GONE, curfew.findViewById(ResUtil.getId(game.activity, "right_tv")).getVisibility());
        // exitStatusOf runs the click and captures the exit status it ends with; the left button
        // must exit with 0 after logging out.
        Integer status = StandIn.exitStatusOf(() -> curfew.findViewById(ResUtil.getId(game.activity, "left_tv")).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertFalse(TfzSDK.getInstance().isLogin());
        // Read with a default of true, so false proves the key was written as false.
        assertFalse("is_exit is cleared on the way out", SpHelperUtil.getInstance(game.activity).get("is_exit", true));
    }

    @Test
    public void onSchoolDaysAMinorIsSentOffAtAnyHour() {
        // With the holiday flag off, a minor is sent off even at 10 o'clock, outside the banned
        // hours.
        curfewConfig("0");
        enterGame();
        certifyAsMinor();
        Dialog before = ShadowDialog.getLatestDialog();
        push(online(60, 10));
        StandIn.awaitNewDialog(before);
    }
}
