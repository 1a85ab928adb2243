// Stand-in for the GroMore eCPM info of a shown ad (the ad network is not rebuilt).
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.UUID;

public class MediationAdEcpmInfo {
    private final String mSlotId;
    private final String mRequestId = UUID.randomUUID().toString();

    MediationAdEcpmInfo(String slotId) {
        mSlotId = slotId;
    }

    /**
     * Fixed here: eCPM is always "0" and the network "pangle"; GroMore reports the values of the
     * ad shown.
     */
    public String getEcpm() {
        return "0";
    }

    public String getAbTestId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getLevelTag() {
        return "";
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getSdkName() {
        return "pangle";
    }

    public String getRitType() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }

    public String getCustomSdkName() {
        return "";
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getSlotId() {
        return mSlotId;
    }
}
