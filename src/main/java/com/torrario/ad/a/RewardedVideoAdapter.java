/*
 * Wraps an XMediate rewarded video built on the activity stored in AdManager. The loading flag
 * keeps load from issuing overlapping requests. isReady starts a load whenever no video is
 * available. show either plays the video or reports 0 at once. When playing, the saved listener
 * later receives 1 on completion or 2 on a play failure, and each of those starts the next load.
 */
package com.torrario.ad.a;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.e.AdLogger;
import com.xmediate.base.ads.XmErrorCode;
import com.xmediate.base.ads.XmRewardItem;
import com.xmediate.base.ads.XmRewardedVideoAd;
import com.xmediate.base.ads.XmRewardedVideoAdListener;

class RewardedVideoAdapter implements AdAdapter {
    private XmRewardedVideoAd rewardedAd;
    /**
     * This flag blocks overlapping requests. It is cleared when a load succeeds or fails, and on
     * play failure, completion and expiry.
     */
    private boolean loading = false;

    @Override
    public String getName(){
        return "xmedia";
    }


    public RewardedVideoAdapter(){
        reset();
    }


    public static String TAG = "XmRewardedVedio";
    /**
     * Destroys any existing ad before building a new one, so calling reset again recovers a broken
     * ad; the listener is attached before the first load so no callback is missed.
     */
    public void reset() {
        if(rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        AdLogger.debug(TAG, " init ");
        loading = false;
        // AdManager.instance.activity must already be set, which the AdManager getter guarantees
        // before it constructs this adapter.
        rewardedAd = new XmRewardedVideoAd(AdManager.instance.activity);
        rewardedAd.setRewardedVideoAdListener(new XmRewardedVideoAdListener() {
            @Override
            public void onRwdVideoLoaded(String s) {
                AdLogger.debug(TAG, " onRwdVideoLoaded ");
                loading = false;
            }

            @Override
            public void onRwdVideoFailedToLoad(String s, XmErrorCode xmErrorCode) {
                AdLogger.debug(TAG, " onRwdVideoFailedToLoad " + xmErrorCode);
                loading = false;
            }

            @Override
            public void onRwdVideoStartedPlaying(String s) {

            }

            @Override
            public void onRwdVideoFailedToPlay(String s, XmErrorCode xmErrorCode) {
                AdLogger.debug(TAG, " onRwdVideoFailedToPlay " + xmErrorCode);
                loading = false;
                // Reloading happens before the listener is told, so a retry made from inside the
                // callback may already find a load in flight.
                load();
                if(null != listener){
                    listener.onShowFinish(2);
                }
            }

            @Override
            public void onRwdVideoOpened(String s) {
                AdLogger.debug(TAG, " onRwdVideoOpened ");
            }

            @Override
            public void onRwdVideoClicked(String s) {
                AdLogger.debug(TAG, " onRwdVideoClicked ");
            }

            @Override
            public void onRwdVideoClosed(String s) {

            }

            @Override
            public void onRwdVideoComplete(String s, XmRewardItem xmRewardItem) {
                AdLogger.debug(TAG, " onRwdVideoComplete ");
                loading = false;
                // Completion re-arms loading in the same way as a play failure, but reports 1 so
                // the caller can grant the reward.
                load();
                if(null != listener){
                    listener.onShowFinish(1);
                }
            }

            @Override
            public void onRwdVideoLeftApplication(String s) {
                AdLogger.debug(TAG, " onRwdVideoLeftApplication ");
            }

            @Override
            public void onRwdVideoExpiring(String s) {
                AdLogger.debug(TAG, " onRwdVideoExpiring ");
                // An expiring ad is replaced by clearing the flag and loading again.
                loading = false;
                load();
            }
        });
        load();
    }

    @Override
    public boolean isReady() {
        if(null != rewardedAd ){
            if(rewardedAd.isReady()){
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
                    AdLogger.debug(TAG, " mXmRewardedVideo loading ");
                    rewardedAd.load(null);
                }
            });
        }
        return true;
    }

    private AdPlugin.adShowListener listener;
    @Override
    public boolean show(AdPlugin.adShowListener l) {
        // The listener is stored only when a video will actually play; a caller refused here gets
        // 0 through its own listener, and the previously stored one is kept.
        if(isReady()) {
            listener = l;
            rewardedAd.show();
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
