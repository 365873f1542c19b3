/*
 * Lets a reward-ad plugin load a rewarded video or an interaction ad for an activity and report
 * back through the listener.
 */
package com.ralrirex.mobile.thirdSDK.rewardAD;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzRewardADLinstener;

/**
 * Reward-ad plugin named in the meta-data (TFZ_REWARD_AD_PROXY), created with its no-arg
 * constructor.
 */
public interface RewardADPluginListener {
    void loadRewardVideoAd(Activity activity, TfzRewardADLinstener listener);

    void loadInteractionExpressAd(Activity activity, TfzRewardADLinstener listener);
}
