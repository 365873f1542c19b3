package com.ralrirex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.ui.activity.pay.PayFlow;
import com.ralrirex.mobile.ui.activity.pay.PostRecordingWebView;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pay result through the pay WebSocket: order_notify is recorded and ACKed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PayResultWebSocketServiceTest {

    @Test
    public void orderNotifyIsRecordedOnceAndAcknowledged() throws Exception {
        PayFlow pay = new PayFlow();
        String orderId = pay.payWithAlipay();
        // Read before the notify, so the later check is relative: a stored "4" must become "5",
        // whatever earlier tests left behind.
        int times = Integer.parseInt(pay.prefs.get("pay_times", "0"));
        // The service the pay page started, run as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The pay page only queues the start intent, so the test checks it targets this service
        // and then runs it itself with start flags 0 and start id 1.
        assertEquals(PayResultWebSocketService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PayResultWebSocketService.class, started).create().startCommand(0, 1);

        assertTrue(pay.server.markPaid(orderId));
        StandIn.await("order_notify", () -> PayFlow.payRecords(orderId) == 1);
        // The notify stays pending on the server until the client ACKs it, so waiting for it to
        // clear proves the ACK was sent.
        StandIn.await("ACK", () -> !pay.server.isNotifyPending(orderId));
        assertEquals(String.valueOf(times + 1), pay.prefs.get("pay_times", "0"));

        // The player comes back to the game: the order query finds it paid but keeps one record.
        pay.backToGame();
        StandIn.await("order query", () -> pay.prefs.get("pay_type", 0) == 1);
        // The order query is seen by pay_type, but a second record could still land after it; the
        // pause gives such a duplicate time to show up before the counts are checked.
        Thread.sleep(500);
        assertEquals(1, PayFlow.payRecords(orderId));
        assertEquals(String.valueOf(times + 1), pay.prefs.get("pay_times", "0"));
    }

    /** A server reached over https gets its pay socket over wss. */
    @Test
    public void anHttpsServerGivesAnEncryptedPaySocket() {
        StandInServer server = StandIn.server();
        LoggedInGame.start();
        UrlConfig.setServer(server.getUrl().replace("http:", "https:"));
        try {
            PayResultWebSocketService service = Robolectric.buildService(PayResultWebSocketService.class, new Intent())
                    .create().startCommand(0, 1).get();
            StandIn.await("pay socket", () -> service.socketClient != null);
            assertEquals("wss", service.socketClient.getURI().getScheme());
        } finally {
            UrlConfig.setServer(server.getUrl());
        }
    }
}
