/*
 * Runs an Alipay payment through PayFlow, with a WebView shadow that records posts, then returns
 * to the game and checks the order query. A paid order leaves the OrderDatabase, is recorded once
 * and raises pay_times by one, and a second return changes nothing. An unpaid order leaves
 * pay_times unchanged, sets pay_type to 1 and leaves no notification pending.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrirex.mobile.db.OrderDatabase;
import com.ralrirex.mobile.ui.activity.pay.PayFlow;
import com.ralrirex.mobile.ui.activity.pay.PostRecordingWebView;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pay result: back in the game, the saved order is queried (/pay/order/sdk_query). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PayQueryTest {

    @Test
    public void paidOrderIsRecordedWhenThePlayerComesBack() throws Exception {
        PayFlow pay = new PayFlow();
        String orderId = pay.payWithAlipay();
        // pay_times is stored as a string, so it is parsed and compared as text later; a stored
        // "3" means "4" is expected after the query.
        int times = Integer.parseInt(pay.prefs.get("pay_times", "0"));
        assertTrue(pay.server.markPaid(orderId));

        pay.backToGame();
        // The order leaving the database shows that the query has run.
        StandIn.await("order query", () -> !OrderDatabase.getInstance().init(RuntimeEnvironment.getApplication()).hasOrder(orderId));
        assertEquals(1, PayFlow.payRecords(orderId));
        assertEquals(String.valueOf(times + 1), pay.prefs.get("pay_times", "0"));

        // Coming back again asks no more and records nothing more.
        pay.backToGame();
        StandIn.await("idle", () -> true);
        assertEquals(1, PayFlow.payRecords(orderId));
        assertEquals(String.valueOf(times + 1), pay.prefs.get("pay_times", "0"));
    }

    @Test
    public void unpaidOrderIsNotRecorded() throws Exception {
        PayFlow pay = new PayFlow();
        String orderId = pay.payWithAlipay();
        String times = pay.prefs.get("pay_times", "0");

        pay.backToGame();
        // For an unpaid order, pay_type turning 1 shows that the query has finished.
        StandIn.await("order query", () -> pay.prefs.get("pay_type", 0) == 1);
        assertEquals(0, PayFlow.payRecords(orderId));
        assertEquals(times, pay.prefs.get("pay_times", "0"));
        assertFalse(pay.server.isNotifyPending(orderId));
    }
}
