// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTRewardVideoAd (vendor repository
// only): a loaded reward video. showRewardVideoAd plays it through on the next turn of the main
// looper, as the SDK's own screen would: the interaction listener gets show, complete, reward
// verify/arrived and close, in the SDK's order (or the outcome set in nextPlay: skipped, clicked,
// no reward, video error). An ad plays once; a second show gives onVideoError at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final String codeId;
    private final MediationRewardManager mediationManager = new MediationRewardManager();
    private RewardAdInteractionListener listener;
    private boolean shown = false;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    /** How the player watches the next ad shown: "watch" (to the end), "skip", "click", "noReward" or "error". */
    public static String nextPlay = "watch";

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i("TTAdSdk", "showRewardVideoAd codeId=" + codeId);
        if (listener == null) {
            return;
        }
        if (shown || mediationManager.isDestroyed()) {
            listener.onVideoError();
            return;
        }
        shown = true;
        final String play = nextPlay;
        nextPlay = "watch";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                play(play);
            }
        });
    }

    private void play(String play) {
        if ("error".equals(play)) {
            listener.onVideoError();
            return;
        }
        listener.onAdShow();
        if ("click".equals(play)) {
            listener.onAdVideoBarClick();
        }
        if ("skip".equals(play)) {
            listener.onSkippedVideo();
        } else {
            boolean valid = !"noReward".equals(play);
            listener.onVideoComplete();
            listener.onRewardVerify(valid, valid ? 1 : 0, "", 0, "");
            listener.onRewardArrived(valid, 0, new Bundle());
        }
        listener.onAdClose();
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }
}
