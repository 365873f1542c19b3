/*
 * Covers PayWebViewActivity's web pay flow under Robolectric. The first test decrypts the posted
 * order and checks its path, username and amount. It then replays the post for the cashier page
 * and hands the page's alipays link to the WebViewClient. Finally it checks the saved order, the
 * result service, the wallet intent and result 48. The other tests cover a wallet link no app can
 * open, a pay call from the page with an empty role level, and backing out of the page with result
 * 33.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.db.OrderDatabase;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebPayTest {

    @Test
    public void payButtonPostsOrderAndHandsAlipayLinkToTheSystem() throws Exception {
        PayFlow pay = new PayFlow();
        PayWebViewActivity page = pay.openPayPage();
        WebView webView = PayFlow.webView(page);

        // The WebView gets the encrypted order, posted to the pay target with its nonce.
        PostRecordingWebView shadow = Shadow.extract(webView);
        // The post goes to the server URL plus a literal 3 and sixteen digits. Those digits are
        // captured and passed to AESUtil.decrypt together with the body.
        Matcher signed = Pattern.compile("^" + Pattern.quote(pay.server.getUrl()) + "3(\\d{16})$").matcher(shadow.postedUrl);
        assertTrue(shadow.postedUrl, signed.find());
        // The decrypted body is JSON holding the target uri and a _POST object with the order
        // fields.
        JSONObject order = new JSONObject(AESUtil.decrypt(new String(shadow.postedData, StandardCharsets.UTF_8), signed.group(1)));
        assertEquals("/pay/order/submit", order.getString("uri"));
        assertEquals(pay.username, order.getJSONObject("_POST").getString("username"));
        assertEquals("1", order.getJSONObject("_POST").getString("amount"));

        // The cashier page sets the order cookie; its Alipay link is handed to the system.
        String alipay = PayFlow.walletLink(PayFlow.loadPosted(webView), "alipays");
        // true means the WebViewClient handled the link itself, which triggers the checks that
        // follow.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, alipay));

        // The server lists order ids in creation order, so the last one is the order this test
        // just made.
        String orderId = pay.server.getOrderIds().get(pay.server.getOrderIds().size() - 1);
        assertEquals(orderId, SpHelperUtil.getInstance(RuntimeEnvironment.getApplication()).get("order_id", ""));
        assertTrue(OrderDatabase.getInstance().init(RuntimeEnvironment.getApplication()).hasOrder(orderId));
        assertEquals(PayResultWebSocketService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent wallet = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        // The wallet is opened with a view intent carrying exactly the link taken from the cashier
        // page.
        assertEquals(alipay, wallet.getDataString());
        assertTrue(page.isFinishing());
        // Result 48 is reported after the hand-off.
        assertEquals(Integer.valueOf(48), pay.lastResult());
    }

    @Test
    public void walletLinkThatNoAppTakesKeepsTheCashier() throws Exception {
        PayFlow pay = new PayFlow();
        PayWebViewActivity page = pay.openPayPage();
        WebView webView = PayFlow.webView(page);
        String alipay = PayFlow.walletLink(PayFlow.loadPosted(webView), "alipays");
        // With activity checking on, startActivity fails when no installed app resolves the
        // intent, so the alipays link finds no wallet.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The pause makes the toast read below come from this link and not from an earlier one.
        StandIn.toastGap();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, alipay));
        // When no wallet can take the link, the pay page stays open and shows the not-installed
        // toast.
        assertFalse(page.isFinishing());
        assertEquals(page.getString(ResUtil.getStringId(page, "tfz_str_you_have_not_installed_alipay")), StandIn.lastToast());
    }

    /** The page's pay call with an empty role level still opens the pay page. */
    @Test
    public void pagePayWithoutRoleLevelOpensThePayPage() {
        PayFlow pay = new PayFlow();
        PayWebViewActivity page = pay.openPayPage();
        TfzJSInterface bridge = (TfzJSInterface) shadowOf(PayFlow.webView(page)).getJavascriptInterface("swl350");
        // role_level is empty. Every other field is filled so that it is the only gap.
        bridge.pay("{\"_sid\":\"1\",\"role_name\":\"r1\",\"role_level\":\"\",\"product_name\":\"60 gems\","
                + "\"extra\":\"x\",\"amount\":\"6\",\"role_id\":\"1000\"}");
        // Idling the main looper runs the work the bridge call posted.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The new pay page's params carry the price taken from amount "6".
        assertEquals("6", next.<TfzPayParams>getParcelableExtra("params").getPrice());
    }

    @Test
    public void backOutOfThePayPageReportsCancel() {
        PayFlow pay = new PayFlow();
        PayWebViewActivity page = pay.openPayPage();
        // Pressing back closes the page and reports result 33.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Integer.valueOf(33), pay.lastResult());
    }
}
