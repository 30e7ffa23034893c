// Stand-in for XMediate's short video ad: opened, started, complete, closed.
package com.xmediate.base.ads;

import android.content.Context;

public class XmVideoAd extends XmAd {
    private XmVideoAdListener listener;

    public XmVideoAd(Context context) {
    }

    public void setVideoAdListener(XmVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loaded(String placementId) {
        listener.onVideoLoaded(placementId);
    }

    @Override
    void play(String placementId) {
        // Fires all within show, while real playback takes time.
        listener.onVideoOpened(placementId);
        listener.onVideoStartedPlaying(placementId);
        if (!closeBeforeEnd) {
            listener.onVideoComplete(placementId);
        }
        listener.onVideoClosed(placementId);
    }
}
