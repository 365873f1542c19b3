/*
 * Plays reward videos the way a Unity script asks for them, through
 * PlatformInterface.AnalyzeAction("showvideo", ...), with the ad SDK classes' static fields
 * choosing how each play goes. Every message sent to Unity is logged under the "Unity" tag.
 * showVideo reads back only the entries added during one show and reduces them to
 * PlatformInterface method names in order. startGame records privacy agreement first, so the host
 * starts the platform and the ad SDK before each test.
 */
package com.galrodex.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.ralrirex.testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reward video: the Unity script's "showvideo" through DodADHelper and TTAdImpl to the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    private DodUnityPlayerActivity game;

    @Before
    public void startGame() {
        StandIn.server();
        // privacy_agreed set to true lets the host skip its privacy dialog and start right away.
        RuntimeEnvironment.getApplication().getSharedPreferences("dod_privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agreed", true).commit();
        game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // Runs the start-up work posted to the main looper; the first test relies on this to find
        // the SDK ready and an ad preloaded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages sent to Unity by one "showvideo" watched as the stand-in's player is told. */
    private static List<String> showVideo(String play) {
        // ShadowLog keeps earlier entries, so only those after this index belong to this show.
        int before = ShadowLog.getLogsForTag("Unity").size();
        // Sets how the next play goes; these tests use "watch", "skip", "click", "noReward" and
        // "error".
        TTRewardVideoAd.nextPlay = play;
        PlatformInterface.AnalyzeAction("showvideo", "reward_1");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (ShadowLog.LogItem item : logs.subList(before, logs.size())) {
            if (item.msg.startsWith("UnitySendMessage PlatformInterface.")) {
                // Keeps the text between the prefix and the first parenthesis, so
                // "UnitySendMessage PlatformInterface.PlayVideoAdClose(...)" yields
                // "PlayVideoAdClose".
                sent.add(item.msg.substring("UnitySendMessage PlatformInterface.".length(), item.msg.indexOf('(')));
            }
        }
        return sent;
    }

    @Test
    public void preloadedAdIsWatchedAndRewarded() {
        assertEquals(true, TTAdSdk.isSdkReady());
        assertEquals("[PlayVideoAdShow, VideoAdPlayEnd, PlayVideoAdSuccess, PlayVideoAdClose]", showVideo("watch").toString());
    }

    @Test
    public void eachOutcomeReachesUnity() {
        assertEquals("[PlayVideoAdShow, PlaySkippedVideo, PlayVideoAdClose]", showVideo("skip").toString());
        assertEquals("[PlayVideoAdShow, PlayVideoAdClicked, VideoAdPlayEnd, PlayVideoAdSuccess, PlayVideoAdClose]",
                showVideo("click").toString());
        assertEquals("[PlayVideoAdShow, VideoAdPlayEnd, PlayVideoAdClose]", showVideo("noReward").toString());
        // An error sends only the load-error message to Unity, with no show or close.
        assertEquals("[onVideoAdLoadError]", showVideo("error").toString());
        // after an error the ad is dropped; the next show loads a new one and plays it when cached
        assertEquals("[PlayVideoAdShow, VideoAdPlayEnd, PlayVideoAdSuccess, PlayVideoAdClose]", showVideo("watch").toString());
        // the ad is gone again; the load this show starts finds none, and Unity is told
        TTAdNative.nextNoFill = true;
        assertEquals("[PlayVideoError]", showVideo("watch").toString());
    }

    @Test
    public void showBetweenLoadAndCacheIsPlayedOnce() {
        // Init starts a fresh load, so a show can be requested before the video is cached.
        DodADHelper.getInstance().Init(game, "");
        shadowOf(Looper.getMainLooper()).runOneTask();   // the new ad has loaded, its video is not cached yet
        // A show requested at that point still yields exactly one play sequence.
        assertEquals("[PlayVideoAdShow, VideoAdPlayEnd, PlayVideoAdSuccess, PlayVideoAdClose]", showVideo("watch").toString());
    }
}
