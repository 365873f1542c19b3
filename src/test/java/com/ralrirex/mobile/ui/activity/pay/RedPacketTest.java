/*
 * Checks the red-bag flow that a pay page's script bridge starts. The test calls the bridge's
 * openRedPacket with a red-bag JSON, opens the offer dialog, and waits for the result dialog with
 * its amount. It then taps through and checks that a CommonFragmentDialog opens on the server's
 * withdraw URL for this flow's username.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class RedPacketTest {

    @Test
    public void pageOpensRedPacketClaimsItAndGoesOnToWithdraw() {
        PayFlow pay = new PayFlow();
        PayWebViewActivity page = pay.openPayPage();
        WebView webView = PayFlow.webView(page);
        // The page's button calls the bridge as the stand-in's red-bag page does.
        TfzJSInterface bridge = (TfzJSInterface) shadowOf(webView).getJavascriptInterface("swl350");
        // The JSON gives the server path to call and the name the offer dialog shows. money is
        // left empty.
        bridge.openRedPacket("{\"uri\":\"/user/red_bag/get_red_bag_api\",\"show\":\"1\",\"red_bag_lv\":\"1\","
                + "\"money\":\"\",\"red_bag_name\":\"新手红包\",\"level\":\"1\",\"role_id\":\"1000\",\"game_id\":\"1\"}");

        final Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新手红包", ((TextView) offer.findViewById(ResUtil.getId(page, "tv_name"))).getText().toString());
        offer.findViewById(ResUtil.getId(page, "iv_open")).performClick();
        // The claim reply arrives asynchronously, so the test waits for a different dialog to
        // become the latest one.
        StandIn.await("red bag result", () -> ShadowDialog.getLatestDialog() != offer);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // The result dialog shows the amount from the claim reply.
        assertEquals("0.88", ((TextView) result.findViewById(ResUtil.getId(page, "tv_money"))).getText().toString());
        result.findViewById(ResUtil.getId(page, "tv_go")).performClick();
        // Idling the main looper runs the fragment transaction the tap posted.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment withdraw = page.getFragmentManager().getFragments().get(0);
        assertTrue(withdraw instanceof CommonFragmentDialog);
        String url = withdraw.getArguments().getString("url");
        // Only the prefix is checked. The session_id that follows is not known to the test.
        assertTrue(url, url.startsWith(pay.server.getUrl() + "user/red_bag/withdraw?username=" + pay.username + "&session_id="));
    }
}
