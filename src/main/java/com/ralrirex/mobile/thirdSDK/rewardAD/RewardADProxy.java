/*
 * Delegates reward-video and interaction ad loading to one plugin listener. The listener is
 * created by reflection from a class name and kept in a static field. Until initListener succeeds,
 * both load calls do nothing and the callback is never invoked.
 */
package com.ralrirex.mobile.thirdSDK.rewardAD;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzRewardADLinstener;

public class RewardADProxy {
    private static RewardADPluginListener listener = null;

    /**
     * 通过类名反射创建渠道的监听
     */
    public static final void initListener(String className) {
        // The first successful creation wins, and later class names are ignored.
        if (listener == null) {
            try {
                listener = (RewardADPluginListener) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadRewardVideoAd(Activity activity, TfzRewardADLinstener call) {
        if (listener != null) {
            listener.loadRewardVideoAd(activity, call);
        }
    }

    public static void loadInteractionAd(Activity activity, TfzRewardADLinstener call) {
        if (listener != null) {
            listener.loadInteractionExpressAd(activity, call);
        }
    }

}
