package com.ralrirex.mobile.thirdSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidActivationTest {
    private final StandInServer server = StandIn.server();
    private SpHelperUtil sp;

    /** Starts the SDK on a device not yet activated; init fetches the OAID and activates the device. */
    private void initSdk() {
        Game game = new Game();
        sp = SpHelperUtil.getInstance(game.activity);
        // With device_active false, init must take the activation path; the wait below ends only
        // when it is set true again.
        sp.put("device_active", false);
        game.init();
        StandIn.await("device activated", () -> sp.get("device_active", false));
    }

    @After
    public void tearDown() {
        MdidSdkHelper.setDeviceIds(null);
    }

    @Test
    public void identifiersFromTheDeviceAreStoredAndActivateIt() {
        MdidSdkHelper.setDeviceIds(new String[]{"oaid-7f3e", "vaid-21", "aaid-9c"});
        initSdk();
        assertEquals("oaid-7f3e", sp.get("OAID", ""));
        assertEquals("vaid-21", sp.get("VAID", ""));
        assertEquals("aaid-9c", sp.get("AAID", ""));
        assertTrue(server.getActivatedDevices().contains("1:oaid-7f3e"));
    }

    @Test
    public void aDeviceWithoutIdentifiersStoresEmptyOnesAndIsStillActivated() {
        // With no identifiers from the device, activation must still finish, or initSdk would time
        // out.
        MdidSdkHelper.setDeviceIds(null);
        initSdk();
        // A default of "x" tells a stored empty OAID apart from one never written.
        assertEquals("", sp.get("OAID", "x"));
    }
}
