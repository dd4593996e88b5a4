// Stand-in for the ad SDK's mediation manager of an ad: whether it can be shown, and its eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();
}
