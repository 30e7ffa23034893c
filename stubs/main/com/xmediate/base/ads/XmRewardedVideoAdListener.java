// Stand-in for XMediate's rewarded video callbacks.
package com.xmediate.base.ads;

public interface XmRewardedVideoAdListener {
    void onRwdVideoLoaded(String placementId);

    void onRwdVideoFailedToLoad(String placementId, XmErrorCode error);

    void onRwdVideoStartedPlaying(String placementId);

    void onRwdVideoFailedToPlay(String placementId, XmErrorCode error);

    void onRwdVideoOpened(String placementId);

    void onRwdVideoClicked(String placementId);

    void onRwdVideoClosed(String placementId);

    void onRwdVideoComplete(String placementId, XmRewardItem reward);

    void onRwdVideoLeftApplication(String placementId);

    void onRwdVideoExpiring(String placementId);
}
