// Stand-in for the GroMore reward ad manager (the ad network is not rebuilt).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    private MediationAdEcpmInfo mShowEcpm;

    public MediationRewardManager(String slotId) {
        mShowEcpm = new MediationAdEcpmInfo(slotId);
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return mShowEcpm;
    }

    public void destroy() {
        mShowEcpm = null;
    }
}
