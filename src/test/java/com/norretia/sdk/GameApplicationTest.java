/*
 * Checks under Robolectric that the manifest's application is GameApplication, that it has handed
 * itself to TfzSDK with SDK params and meta-data loaded, and that its proxy hooks were logged
 * under the "GameApplication" tag. The test sends the configuration change itself, so the third
 * hook joins the two logged at startup.
 */
package com.norretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import com.ralrirex.game.sdk.TfzSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void applicationStartsWithShippedParamsAndMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        TfzSDK sdk = TfzSDK.getInstance();
        assertEquals(app, sdk.getApplication());
        assertNotNull(sdk.getSDKParams());
        // The server URL must use the loopback address, so every request goes to a port on this
        // machine.
        assertTrue(sdk.getSDKParams().getString("TFZ_SERVER_URL").startsWith("http://127.0.0.1:"));
        assertTrue(sdk.getMetaData().getInt("TFZ350_GAME_ID") > 0);

        app.onConfigurationChanged(new Configuration());
        StringBuilder hooks = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameApplication")) {
            hooks.append(item.msg).append('\n');
        }
        // All messages are joined with newlines and searched as one string, so the order of the
        // hooks is not checked; the joined text is the failure message, which shows what was
        // logged when a hook is missing.
        assertTrue(hooks.toString(), hooks.indexOf("onProxyAttachBaseContext") >= 0
                && hooks.indexOf("onProxyCreate") >= 0 && hooks.indexOf("onProxyConfigurationChanged") >= 0);
    }
}
