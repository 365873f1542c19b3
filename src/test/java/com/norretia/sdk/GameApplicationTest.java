package com.norretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void applicationStartsWithShippedParamsAndMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        TfzSDK sdk = TfzSDK.getInstance();
        assertEquals(app, sdk.getApplication());
        assertNotNull(sdk.getSDKParams());
        assertTrue(sdk.getSDKParams().getString("TFZ_SERVER_URL").startsWith("http://127.0.0.1:"));
        assertTrue(sdk.getMetaData().getInt("TFZ350_GAME_ID") > 0);
    }
}
