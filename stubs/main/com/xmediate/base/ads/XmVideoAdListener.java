// Stand-in for XMediate's short video callbacks.
package com.xmediate.base.ads;

public interface XmVideoAdListener {
    void onVideoLoaded(String placementId);

    void onVideoFailedToLoad(String placementId, XmErrorCode error);

    void onVideoOpened(String placementId);

    void onVideoFailedToPlay(String placementId, XmErrorCode error);

    void onVideoStartedPlaying(String placementId);

    void onVideoClicked(String placementId);

    void onVideoClosed(String placementId);

    void onVideoComplete(String placementId);

    void onVideoLeftApplication(String placementId);

    void onVideoExpiring(String placementId);
}
