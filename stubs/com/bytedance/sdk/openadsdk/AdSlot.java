// Stand-in for the Pangle/GroMore ad slot (the ad network is not rebuilt).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private String mCodeId;
    /**
     * Orientation and mediation slot go unread here; Pangle sends them with the ad request.
     */
    private int mOrientation;
    private MediationAdSlot mMediationAdSlot;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            mSlot.mMediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
