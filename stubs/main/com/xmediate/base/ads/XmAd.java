// Stand-in for what XMediate's full-screen ads share: a load makes the ad ready at once, and a
// show plays a ready ad through the subclass's callbacks. Ready lasts from a load to the next show.
package com.xmediate.base.ads;

abstract class XmAd {
    /** Set by a test: the user closes each video before it ends. */
    public static boolean closeBeforeEnd;
    private String placementId;
    private boolean ready;

    public void load(String placementId) {
        this.placementId = placementId;
        ready = true;
        loaded(placementId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            play(placementId);
        }
    }

    public void destroy() {
        ready = false;
    }

    abstract void loaded(String placementId);

    abstract void play(String placementId);
}
