/*
 * Builds a logged-in Tfz demo screen for pay tests and offers helpers for the pay page. The
 * constructor sets a fresh remembered account and a listener that records result codes, then
 * builds TestTwoActivity. It waits for init, taps login, and waits for the pay button. openPayPage
 * starts PayWebViewActivity from that button. loadPosted replays the order the page posted, over
 * real HTTP, to get the cashier HTML, and walletLink pulls the wallet link from it. payWithAlipay
 * chains these steps, and lastResult, payRecords and backToGame let tests check what followed.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.fenneren.swlsdk.TestTwoActivity;
import com.qui.R;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.db.PayRecordManager;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support for the pay jobs. The Tfz demo screen (TestTwoActivity) after init and a login:
 * a new stand-in account is the device's remembered login, so the login button takes the SDK's
 * own auto-login path (/login, saveLoginData). Tests that use it run with PostRecordingWebView.
 */
public final class PayFlow {
    /**
     * Shared by every PayFlow in the JVM, so each instance gets a new number.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    public final StandInServer server = StandIn.server();
    /**
     * A new username for each flow: sequence number 3 with a nanoTime remainder of 41234 gives
     * "payer341234". Earlier runs' server accounts therefore do not collide with this one.
     */
    public final String username = "payer" + SEQ.incrementAndGet() + System.nanoTime() % 100000;
    public final ActivityController<TestTwoActivity> game;
    public final SpHelperUtil prefs = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Every onResult code, in the order it was reported. lastResult reads the newest one.
     */
    private final List<Integer> results = new ArrayList<>();

    public PayFlow() {
        LoggedInGame.forgetFloatWindow();
        // The account is remembered before the demo activity is built, so the login tap uses it
        // without showing a login screen.
        StandIn.rememberLogin(username, "secret123");
        Game.allowInitPermissions();
        // The listener is set before the activity is built, so no result code is missed.
        TfzSDK.getInstance().setSDKListener(new TfzSDKListener() {
            public void onInitResult(TfzInitResult result) { }
            public void onResult(int code, String msg) { results.add(code); }
            public void onPayResult(TfzPayResult result) { }
            public void onLogout() { }
            public void onAuthResult(TfzToken token) { }
            public void onExitResult(boolean isExit) { }
        });
        game = Robolectric.buildActivity(TestTwoActivity.class).setup();
        final Button login = game.get().findViewById(R.dimen.compat_button_padding_vertical_material);
        // The login button becomes visible once init has finished.
        StandIn.await("init", () -> login.getVisibility() == View.VISIBLE);
        StandIn.pastLoginDebounce();
        login.performClick();
        // The pay button becomes visible only after the login succeeds.
        StandIn.await("login", () -> payButton().getVisibility() == View.VISIBLE);
        assertEquals(username, prefs.get("username", ""));
    }

    /** The last result code the SDK reported (33 pay cancelled, 48 pay handed off...), or null. */
    public Integer lastResult() {
        // Returns null when nothing has been reported yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    public Button payButton() {
        return game.get().findViewById(R.dimen.ksad_fullscreen_shake_tips_height);
    }

    /** Taps the demo's pay button and opens the pay page it starts. */
    public PayWebViewActivity openPayPage() {
        payButton().performClick();
        // Idling the main looper runs the work posted by the click, so the pay activity has been
        // started before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
    }

    public static WebView webView(PayWebViewActivity page) {
        return page.findViewById(ResUtil.getId(page, "webview"));
    }

    /** What the WebView does with the posted order: sends it, keeps the cookie, returns the page. */
    public static String loadPosted(WebView webView) throws Exception {
        // This only works when the test runs with the PostRecordingWebView shadow. Otherwise the
        // cast fails.
        PostRecordingWebView shadow = Shadow.extract(webView);
        // Sends the recorded URL and body as an HTTP request, doing what the WebView would have
        // done.
        HttpURLConnection c = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(shadow.postedData);
        }
        // Only the first Set-Cookie header is copied into CookieManager for the posted URL.
        CookieManager.getInstance().setCookie(shadow.postedUrl, c.getHeaderField("Set-Cookie"));
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Copies the response byte by byte until end of stream, then decodes it as UTF-8.
            for (int b; (b = in.read()) >= 0; ) {
                page.write(b);
            }
        }
        return new String(page.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The cashier page's link for the scheme ("alipays" or "weixin"). */
    public static String walletLink(String cashier, String scheme) {
        // Captures the first href whose value starts with the given scheme and "://", up to the
        // closing quote. HTML writes & as &amp;, so that is undone.
        Matcher link = Pattern.compile("href=\"(" + scheme + "://[^\"]+)\"").matcher(cashier);
        assertTrue(link.find());
        return link.group(1).replace("&amp;", "&");
    }

    /** The whole web pay up to the Alipay hand-off; returns the new order id. */
    public String payWithAlipay() throws Exception {
        WebView webView = webView(openPayPage());
        String alipay = walletLink(loadPosted(webView), "alipays");
        // Passes the link to the page's WebViewClient, which must return true, meaning it handled
        // the link. The order id is read from preferences afterwards.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, alipay));
        return prefs.get("order_id", "");
    }

    /** Rows PayRecordManager holds for an order. */
    public static int payRecords(String orderId) {
        // Counts the matching rows in tfz_pay_record, then closes the cursor even if counting
        // fails.
        Cursor c = PayRecordManager.getDb(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM tfz_pay_record WHERE order_id = ?", new String[]{orderId});
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The player comes back to the game from the wallet. */
    public void backToGame() {
        // Pausing and then resuming the demo activity acts like the player leaving for the wallet
        // and coming back.
        game.pause().resume();
    }
}
