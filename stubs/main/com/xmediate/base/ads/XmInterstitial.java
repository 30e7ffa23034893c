// Stand-in for XMediate's interstitial ad: shown, then dismissed.
package com.xmediate.base.ads;

import android.content.Context;

public class XmInterstitial extends XmAd {
    private XmInterstitialAdListener listener;

    public XmInterstitial(Context context) {
    }

    public void setInterstitialAdListener(XmInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loaded(String placementId) {
        listener.onInterstitialLoaded(placementId);
    }

    @Override
    void play(String placementId) {
        // Dismissed at once here, not when the user closes it.
        listener.onInterstitialShown(placementId);
        listener.onInterstitialDismissed(placementId);
    }
}
