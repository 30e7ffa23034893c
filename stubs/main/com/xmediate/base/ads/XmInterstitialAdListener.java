// Stand-in for XMediate's interstitial callbacks.
package com.xmediate.base.ads;

public interface XmInterstitialAdListener {
    void onInterstitialLoaded(String placementId);

    void onInterstitialFailedToLoad(String placementId, XmErrorCode error);

    void onInterstitialShown(String placementId);

    void onInterstitialClicked(String placementId);

    void onInterstitialDismissed(String placementId);

    void onInterstitialLeaveApplication(String placementId);

    void onInterstitialExpiring(String placementId);
}
