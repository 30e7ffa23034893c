/*
 * Wraps an XMediate short video ad built on the activity stored in AdManager. The loading flag
 * keeps load from issuing overlapping requests. isReady starts a load whenever no video is
 * available. show either plays the video or reports 0 at once. When playing, the saved listener
 * later gets 1 on completion or 2 on a play failure, and each of those starts the next load.
 */
package com.torrario.ad.a;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.e.AdLogger;
import com.xmediate.base.ads.XmErrorCode;
import com.xmediate.base.ads.XmVideoAd;
import com.xmediate.base.ads.XmVideoAdListener;

class ShortVideoAdapter implements AdAdapter {
    /**
     * This flag blocks overlapping requests. It is cleared when a load succeeds or fails, and on
     * play failure, completion and expiry.
     */
    private boolean loading = false;
    private XmVideoAd videoAd;

    @Override
    public String getName(){
        return "xmedia";
    }


    public ShortVideoAdapter(){
        reset();
    }


    public static String TAG = "XmShortVedio";
    /**
     * Destroys any existing ad before building a new one, so calling reset again recovers a broken
     * ad; the listener is attached before the first load so no callback is missed.
     */
    public void reset() {
        if(videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
        AdLogger.debug(TAG, " init ");
        loading = false;
        // AdManager.instance.activity must already be set, which the AdManager getter guarantees
        // before it constructs this adapter.
        videoAd = new XmVideoAd(AdManager.instance.activity);
        videoAd.setVideoAdListener(new XmVideoAdListener() {
            @Override
            public void onVideoLoaded(String s) {
                AdLogger.debug(TAG, " onVideoLoaded ");
                loading = false;
            }

            @Override
            public void onVideoFailedToLoad(String s, XmErrorCode xmErrorCode) {
                AdLogger.debug(TAG, " onVideoFailedToLoad " + xmErrorCode);
                loading = false;
            }

            @Override
            public void onVideoOpened(String s) {

            }

            @Override
            public void onVideoFailedToPlay(String s, XmErrorCode xmErrorCode) {
                AdLogger.debug(TAG, " onVideoFailedToPlay " + xmErrorCode);
                loading = false;
                // Reloading happens before the listener is told, so a retry made from inside the
                // callback may already find a load in flight.
                load();
                if(null != listener){
                    listener.onShowFinish(2);
                }
            }

            @Override
            public void onVideoStartedPlaying(String s) {
                AdLogger.debug(TAG, " onVideoStartedPlaying ");
            }

            @Override
            public void onVideoClicked(String s) {
                AdLogger.debug(TAG, " onVideoClicked ");
            }

            @Override
            public void onVideoClosed(String s) {

            }

            @Override
            public void onVideoComplete(String s) {
                AdLogger.debug(TAG, " onVideoComplete ");
                loading = false;
                // Completion re-arms loading in the same way as a play failure, but reports 1
                // instead of 2.
                load();
                if(null != listener){
                    listener.onShowFinish(1);
                }
            }

            @Override
            public void onVideoLeftApplication(String s) {
                AdLogger.debug(TAG, " onVideoLeftApplication ");
            }

            @Override
            public void onVideoExpiring(String s) {
                AdLogger.debug(TAG, " onVideoExpiring ");
                // An expiring ad is replaced by clearing the flag and loading again.
                loading = false;
                load();
            }
        });
        load();
    }

    @Override
    public boolean isReady() {
        if(null != videoAd ){
            if(videoAd.isReady()){
                return true;
            }else{
                // When no video is ready, this both reports false and starts a load, so polling
                // isReady keeps a request going.
                load();
            }
        }
        return false;
    }

    @Override
    public boolean load() {
        if(!loading) {
            loading = true;
            // Loading is posted to the UI thread, and the flag is set beforehand so repeat calls
            // in the meantime are ignored.
            AdManager.instance.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLogger.debug(TAG, " mXmShortVideo loading ");
                    videoAd.load(null);
                }
            });
        }
        return true;
    }

    private AdPlugin.adShowListener listener;
    @Override
    public boolean show(AdPlugin.adShowListener l) {
        // The listener is stored only when a video will actually play; a refused caller gets 0
        // through its own listener, and the previously stored one is kept.
        if(isReady()) {
            listener = l;
            videoAd.show();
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
