/*
 * Loads and shows rewarded video ads through TTAdSdk with mediation enabled, and reports playback
 * events to the game as named messages with JSON payloads. Init starts the SDK on the UI thread
 * and, once the SDK reports success, preloads one ad. ShowVideoAD plays the held ad, or starts a
 * load and sets isShowVideo so that the cache callback plays the ad when it is ready. Closing an
 * ad or a video error destroys the held ad, so the next show loads a fresh one. Init must run
 * before ShowVideoAD, since it sets the activity that both depend on.
 */
package com.galrodex.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;

import org.json.JSONObject;

public class TTAdImpl implements IDodAD {
    /**
     * These three are read once, when the class is loaded, so later changes to the SDK config are
     * not seen. AdAppId feeds buildConfig and AdID names the slot that is loaded.
     */
    private static String AdAppId = PlatformInterface.GetDodSdkCfg("AdAppId");
    private static String AdID = PlatformInterface.GetDodSdkCfg("AdID");
    private static String AdAppKey = PlatformInterface.GetDodSdkCfg("AdAppKey");

    private Activity mActity;
    /**
     * Set when a show is requested and no ad is held; the cached callback shows the ad at once
     * while this is true. A failed load, close, completion, error, reward and skip clear it.
     */
    private boolean isShowVideo = false;


    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    public TTAdImpl(){}

    @Override
    public void Init(final Activity activity, String cfg) {
        mActity = activity;
        DodLog.d("Unity","Ad初始化");
        // SDK setup runs on the UI thread, and this call returns before init or start has
        // finished.
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DodLog.d(DodLog.TAG, "Ad初始化");
                String isAdDebug = PlatformInterface.GetDodSdkCfg("IsDebug");
                DodLog.d(DodLog.TAG, "Ad初始化isAdDebug=" + isAdDebug);
                DodLog.d(DodLog.TAG, "Ad初始化AdAppId=" + AdAppId);
                DodLog.d(DodLog.TAG, "Ad初始化AdID=" + AdID);
                TTAdSdk.init(mActity, buildConfig(mActity));
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        DodLog.d(DodLog.TAG, "ad success: " + TTAdSdk.isSdkReady());
                        // Preloads one ad so that a later ShowVideoAD can play it without waiting.
                        loadRewardVideoAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure no ad is preloaded, and only the log records it.
                        DodLog.d(DodLog.TAG, "ad fail:  code = " + code + " msg = " + msg);
                    }
                });
            }
        });
    }

    /**
     * Debug mode is on only when the IsDebug config value is exactly the string true; any other
     * value, including null, leaves it off.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AdAppId)
                .useMediation(true)
                .supportMultiProcess(false)
                .debug("true".equals(PlatformInterface.GetDodSdkCfg("IsDebug")))
                .build();
    }

    /**
     * Sends PlayVideoError to the game with the code under ret and the text under msg. Any
     * exception while building or sending is caught and printed, so the SDK callback that called
     * this carries on.
     */
    private static void NotifyGame(String errorCode, String errorMsg) {
        try {
            DodLog.d(DodLog.TAG, "on play ad failed ret:" + errorCode + " msg " + errorMsg);
            JSONObject jsonCallback = new JSONObject();
            jsonCallback.put("ret", errorCode);
            jsonCallback.put("msg", errorMsg);
            PlatformInterface.sendU3dMessage("PlayVideoError", jsonCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRewardVideoAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdID)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle","pangleRewardCustomData")
                        .setExtraObject("gdt","gdtRewardCustomData")
                        .setExtraObject("baidu","baiduRewardCustomData")
                        .build())
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActity);
        // The listeners are rebuilt on every load, so the interaction listener attached at show
        // time is the one made by the latest load.
        initVideoListeners();
        adNative.loadRewardVideoAd(adSlot, mRewardVideoListener);

    }

    private void initVideoListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // a show that waits for this load will not come: tell the game
                if (isShowVideo) {
                    isShowVideo = false;
                    NotifyGame(String.valueOf(code), message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is held as soon as it loads, before it is cached, so a ShowVideoAD that
                // arrives now plays it directly instead of starting another load.
                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                // a show was requested before the ad was ready: show it now
                if(isShowVideo){
                    mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
                    mTTRewardVideoAd.showRewardVideoAd(mActity);
                }

            }
        };

        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                DodLog.d(DodLog.TAG,"广告开始播放");
                PlatformInterface.sendU3dMessage("PlayVideoAdShow", new JSONObject());
            }

            @Override
            public void onAdVideoBarClick() {
                DodLog.d(DodLog.TAG,"点击广告");
                PlatformInterface.sendU3dMessage("PlayVideoAdClicked", new JSONObject());
            }

            @Override
            public void onAdClose() {
                isShowVideo = false;
                // Dropping the ad here means the next ShowVideoAD starts a new load instead of
                // replaying an ad that was already shown.
                ClearAdData();
                DodLog.d(DodLog.TAG,"关闭广告");
                PlatformInterface.sendU3dMessage("PlayVideoAdClose", new JSONObject());
            }

            @Override
            public void onVideoComplete() {
                // Completion clears the flag but keeps the ad; only close or a video error
                // destroys it.
                isShowVideo = false;
                DodLog.d(DodLog.TAG,"广告播放结束");
                PlatformInterface.sendU3dMessage("VideoAdPlayEnd", new JSONObject());
            }

            @Override
            public void onVideoError() {
                // A playback failure destroys the ad so that the next show loads a new one, and
                // the game is told through onVideoAdLoadError.
                isShowVideo = false;
                ClearAdData();
                DodLog.d(DodLog.TAG,"加载广告失败:");
                PlatformInterface.sendU3dMessage("onVideoAdLoadError", new JSONObject());
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only a valid reward sends PlayVideoAdSuccess; an invalid one is just logged, and
                // the flag is cleared either way.
                if (isRewardValid) {
                    DodLog.d(DodLog.TAG,"广告播放获奖");
                    PlatformInterface.sendU3dMessage("PlayVideoAdSuccess", new JSONObject());
                } else {
                    DodLog.d(DodLog.TAG,"reward not valid, rewardType=" + rewardType);
                }
                isShowVideo = false;
            }

            @Override
            public void onSkippedVideo() {
                DodLog.d(DodLog.TAG,"跳过广告");
                PlatformInterface.sendU3dMessage("PlaySkippedVideo", new JSONObject());
                isShowVideo = false;
            }
        };
    }

    @Override
    public void ShowVideoAD(String placementID) {
        DodLog.d(DodLog.TAG,"设置展示监听器，展示广告");
        // This needs Init to have run first, because mActity is null until then.
        mActity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when no ad is held, so an ad that is still loading is shown
                // as soon as it is cached, and a held ad is shown here once.
                isShowVideo = mTTRewardVideoAd == null;
                if(mTTRewardVideoAd==null){
                    Log.i("Unity","请先加载广告或等待广告加载完毕后再调用show方法");
                    // This load pairs with the flag just set: when the load ends,
                    // onRewardVideoCached plays the ad, or onError reports PlayVideoError.
                    loadRewardVideoAd();
                }else{
                    DodLog.d(DodLog.TAG,"设置展示监听器，展示广告");
                    mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
                    mTTRewardVideoAd.showRewardVideoAd(mActity);
                }

            }
        });
    }


    /**
     * Destroys the mediation manager of the held ad when it has one, then drops the reference;
     * with no ad held it only logs.
     */
    public void ClearAdData() {
        DodLog.d(DodLog.TAG,"销毁广告start");
        if (mTTRewardVideoAd != null) {
            DodLog.d(DodLog.TAG,"销毁广告end");
            if (mTTRewardVideoAd.getMediationManager() != null) {
                mTTRewardVideoAd.getMediationManager().destroy();
            }
            mTTRewardVideoAd = null;
            DodLog.d(DodLog.TAG,"销毁广告end2222");
        }
    }

    /**
     * The helper forwards lifecycle calls here, and this backend does nothing with them.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
