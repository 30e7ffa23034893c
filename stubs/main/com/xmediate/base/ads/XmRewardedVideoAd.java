// Stand-in for XMediate's rewarded video ad: opened, started, complete with its reward, closed.
package com.xmediate.base.ads;

import android.content.Context;

public class XmRewardedVideoAd extends XmAd {
    private XmRewardedVideoAdListener listener;

    public XmRewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(XmRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loaded(String placementId) {
        listener.onRwdVideoLoaded(placementId);
    }

    @Override
    void play(String placementId) {
        // Every callback fires within show here; a real video plays over time.
        listener.onRwdVideoOpened(placementId);
        listener.onRwdVideoStartedPlaying(placementId);
        if (!closeBeforeEnd) {
            listener.onRwdVideoComplete(placementId, new XmRewardItem());
        }
        listener.onRwdVideoClosed(placementId);
    }
}
