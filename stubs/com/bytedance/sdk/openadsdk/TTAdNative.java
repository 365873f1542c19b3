// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdNative (vendor repository
// only): loads a reward video for a code id. The callbacks arrive later on the main thread: load,
// then, on a later turn of the looper, cached; an empty code id, an SDK that has not started or a
// load a test set to find no ad (nextNoFill) gives onError.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Set by a test: the next load finds no ad. */
    public static boolean nextNoFill = false;

    TTAdNative(Activity activity) {
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isSdkReady()) {
                    listener.onError(4000, "TTAdSdk not started");
                    return;
                }
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(40004, "codeId is empty");
                    return;
                }
                if (nextNoFill) {
                    nextNoFill = false;
                    listener.onError(20001, "no fill");
                    return;
                }
                final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                        listener.onRewardVideoCached(ad);
                    }
                });
            }
        });
    }
}
