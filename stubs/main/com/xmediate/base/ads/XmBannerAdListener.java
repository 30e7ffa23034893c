// Stand-in for XMediate's banner callbacks.
package com.xmediate.base.ads;

public interface XmBannerAdListener {
    void onBannerLoaded(String placementId);

    void onBannerFailedToLoad(String placementId, XmErrorCode error);

    void onBannerExpanded(String placementId);

    void onBannerCollapsed(String placementId);

    void onBannerClicked(String placementId);

    void onLeaveApplication(String placementId);
}
