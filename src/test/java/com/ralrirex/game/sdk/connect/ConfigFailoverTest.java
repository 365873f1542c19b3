/*
 * Points the saved base URL at a closed local port, opens the demo and watches the config request.
 * The first failure must leave the URL unchanged and show the reconnection toast. After that, init
 * must succeed on the StandIn server's URL, which is saved with the error count reset to 0.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norretia.sdk.MainActivity;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ConfigFailoverTest {

    /** The saved server is down: the config is retried every 2 s, then the backup host answers. */
    @Test
    public void configRetriesThenSwitchesToTheBackupHost() throws IOException {
        StandInServer server = StandIn.server();
        String down;
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so requests to it fail.
        try (ServerSocket s = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("base_url", down);
        sp.put("config_err_count", 0);
        // Permissions are granted up front so init goes on to the config request.
        Game.allowInitPermissions();

        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await("the first failure", () -> sp.get("config_err_count", 0) == 1);
        assertEquals(down, UrlConfig.baseUrl);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(ResUtil.getStringId(app, "tfz_str_fail_reconnection")), StandIn.lastToast());

        // After init succeeds, the live base URL, the saved base_url and the error count must all
        // reflect the backup host.
        StandIn.awaitTicking("init on the backup host", () -> StandIn.initSucceeded());
        assertEquals(server.getUrl(), UrlConfig.baseUrl);
        assertEquals(server.getUrl(), sp.get("base_url", ""));
        assertEquals(0, sp.get("config_err_count", -1));
    }
}
