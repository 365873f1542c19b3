// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdNative (vendor repository
// only): loads a reward video for a code id. The callbacks arrive later on the main thread: load,
// then cached; an empty code id or an SDK that has not started gives onError.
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
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
