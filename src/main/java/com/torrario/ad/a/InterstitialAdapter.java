/*
 * Wraps an XMediate interstitial built on the activity stored in AdManager. A loading flag keeps
 * load from issuing overlapping requests. isReady starts a load whenever no ad is available. show
 * either displays the ad and reports 1 when it is dismissed, or reports 0 at once. Each dismissal
 * or expiry starts the next load.
 */
package com.torrario.ad.a;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.e.AdLogger;
import com.xmediate.base.ads.XmErrorCode;
import com.xmediate.base.ads.XmInterstitial;
import com.xmediate.base.ads.XmInterstitialAdListener;

class InterstitialAdapter implements AdAdapter {
    private XmInterstitial interstitial;
    private boolean loading = false;

    @Override
    public String getName(){
        return "xmedia";
    }


    public InterstitialAdapter(){
        reset();
    }


    public static String TAG = "XmIntersitial";
    /**
     * Destroys any existing interstitial before building a new one, so reset can be called again
     * to recover; the listener is attached before the first load.
     */
    public void reset() {
        if(interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        AdLogger.debug(TAG, " init ");
        loading = false;
        interstitial = new XmInterstitial(AdManager.instance.activity);
        interstitial.setInterstitialAdListener(new XmInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(String placementId) {
                AdLogger.debug(TAG, " onInterstitialLoaded ");
            }

            @Override
            public void onInterstitialFailedToLoad(String s, XmErrorCode xmErrorCode) {
                AdLogger.debug(TAG, " onInterstitialFailedToLoad "+ xmErrorCode);
                loading = false;
            }

            @Override
            public void onInterstitialShown(String s) {
                AdLogger.debug(TAG, " onInterstitialShown ");
            }

            @Override
            public void onInterstitialClicked(String s) {
                AdLogger.debug(TAG, " onInterstitialClicked ");
            }

            @Override
            public void onInterstitialDismissed(String s) {
                AdLogger.debug(TAG, " onInterstitialDismissed ");
                if(null != listener){
                    AdLogger.debug(TAG, " onInterstitialDismissed call back");
                    listener.onShowFinish(1);
                }
                // Clearing the flag first is needed, or the reload below would be skipped.
                loading = false;
                load();
            }

            @Override
            public void onInterstitialLeaveApplication(String s) {
                AdLogger.debug(TAG, " onInterstitialLeaveApplication ");
            }

            @Override
            public void onInterstitialExpiring(String s) {
                AdLogger.debug(TAG, " onInterstitialExpiring ");
                loading = false;
                load();
            }
        });
        load();
    }

    @Override
    public boolean isReady() {
        if(null != interstitial){
            if(interstitial.isReady()){
                return true;
            }else{
                load();
            }
        }
        return false;
    }

    @Override
    public boolean load() {
        if(!loading) {
            loading = true;
            // The flag is set before the load is posted to the UI thread, so a second call made
            // before the post runs does nothing.
            AdManager.instance.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLogger.debug(TAG, " mXmInterstitial loading ");
                    interstitial.load(null);
                }
            });
        }
        return true;
    }

    private AdPlugin.adShowListener listener;
    @Override
    public boolean show(AdPlugin.adShowListener l) {
        // Calling isReady here may itself start a load when nothing is ready; the listener is
        // replaced only on a successful show.
        if(isReady()) {
            listener = l;
            interstitial.show();
            return true;
        }
        else{
            if(l != null){
                l.onShowFinish(0);
            }
            return false;
        }
    }
}
