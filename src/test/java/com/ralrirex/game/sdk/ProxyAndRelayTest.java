/*
 * Checks the two ways TfzPlatform passes events on. The first test installs GameProxy, fires
 * application, splash, ad, reward and JS-bridge calls, and expects the proxies to record exactly
 * those calls in order. The second registers a TfzActivityCallbackAdapter on a fresh game, calls
 * each tfz lifecycle relay, and expects one callback per relay in call order. It also starts a
 * camera permission request whose callback must fire only once the result is relayed.
 */
package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionRequester;
import com.ralrirex.testsupport.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyAndRelayTest {

    @Test
    public void proxiesNamedInTheMetaDataGetTheAppAndGameEvents() {
        GameProxy.install();
        // Sent after install, so "app.config" follows the attach and create entries that install
        // produced.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        TfzPlatform platform = TfzPlatform.getInstance();
        platform.tfzSplashOnCreate(splash);
        platform.tfzSplashOnResume(splash);
        platform.tfzSplashNewIntent(new Intent());
        platform.tfzOnResume();
        platform.tfzOnPause();
        // Null listeners are passed because the proxy only records the call.
        platform.loadRewardVideoAd(splash, null);
        platform.loadInteractionExpressAd(splash, null);
        new TfzJSInterface(splash, new WebView(splash)).authWeChat();
        // authWeChat shows a dialog, and clicking its right_tv view produces the common.authWeChat
        // entry expected last.
        Dialog open = ShadowDialog.getLatestDialog();
        open.findViewById(ResUtil.getId(splash, "right_tv")).performClick();

        // The list must match exactly, so any other proxy call, such as ad.init or ad.create,
        // would fail the test.
        assertEquals(Arrays.asList("app.attach", "app.create", "app.config", "splash.create", "splash.resume",
                "splash.intent", "ad.resume", "ad.pause", "reward.video", "reward.interaction", "common.authWeChat "),
                GameProxy.calls);
    }

    @Test
    public void lifecycleRelaysReachTheActivityCallbacksAndFinishAPermissionRequest() {
        Activity game = new Game().init().activity;
        TfzPlatform platform = TfzPlatform.getInstance();
        final List<String> seen = new ArrayList<>();
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter() {
            public void attachBaseContext(Context base) { seen.add("attach"); }
            public void onCreate(Bundle b) { seen.add("create"); }
            public void onStart() { seen.add("start"); }
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onStop() { seen.add("stop"); }
            public void onRestart() { seen.add("restart"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onNewIntent(Intent i) { seen.add("intent"); }
            public void onSaveInstanceState(Bundle b) { seen.add("save"); }
            public void onActivityResult(int req, int res, Intent data) { seen.add("result " + req); }
            public void onRequestPermissionsResult(int req, String[] p, int[] r) { seen.add("permissions " + req); }
            public void onConfigurationChanged(Configuration c) { seen.add("config"); }
        });
        final List<String> asked = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 77 lets the checks below confirm that the relayed code reaches both the
        // requester and the adapter.
        PermissionRequester.requestPermissions(game, 77, camera, new PermissionRequester.PermissionCallback() {
            public void onPermissionGranted() { asked.add("granted"); }
            public void onPermissionDenied(String[] denied, boolean permanently) { asked.add("denied"); }
        });

        platform.tfzattachBaseContext(game);
        // A null bundle, as on a first creation.
        platform.tfzOnCreate(null);
        platform.tfzOnStart();
        platform.tfzOnResume();
        platform.tfzOnPause();
        platform.tfzOnStop();
        platform.tfzOnRestart();
        platform.tfzOnNewIntent(new Intent());
        platform.tfzOnSaveInstanceState(new Bundle());
        platform.tfzOnActivityResult(5, Activity.RESULT_OK, null);
        platform.tfzOnConfigurationChanged(new Configuration());
        // Nothing has answered the permission request yet, so its callback must not have fired.
        assertTrue(asked.isEmpty());
        // Relaying a grant for code 77 completes the request, giving one "granted", and the
        // adapter records "permissions 77".
        platform.tfzOnRequestPermissionsResult(77, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        platform.tfzOnDestroy();

        assertEquals(Arrays.asList("attach", "create", "start", "resume", "pause", "stop", "restart", "intent",
                "save", "result 5", "config", "permissions 77", "destroy"), seen);
        assertEquals(Arrays.asList("granted"), asked);
    }
}
