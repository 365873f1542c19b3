// Stand-in for the Pangle ad SDK's mediation.manager.MediationRewardManager (vendor repository
// only): the mediation side of a reward ad, released with destroy().
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    private boolean destroyed = false;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
