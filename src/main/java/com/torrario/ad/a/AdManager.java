/*
 * Keeps one shared entry point for XMediate ads: init starts the SDK, setActivity stores the
 * activity the adapters draw on, and each getter lazily builds one adapter of its kind. Every
 * getter returns null until an activity has been set.
 */
package com.torrario.ad.a;

import android.app.Activity;
import android.app.Application;

import com.torrario.ad.e.AdLogger;
import com.xmediate.base.XMediate;

public class AdManager {
    public static AdManager instance = new AdManager();
    private RewardedVideoAdapter rewardedVideoAdapter;
    private ShortVideoAdapter shortVideoAdapter;
    public Activity activity;
    private BannerAdapter bannerAdapter;
    private InterstitialAdapter interstitialAdapter;
    private boolean initialized = false;

    private AdManager() {
    }
    /**
     * Call with the Application before any adapter is requested.
     */
    public void init(Application app, String appId, String appKey){
        XMediate.init(app, appId, appKey);
    }

    public void setActivity(Activity act){
        AdLogger.debug("XmAdapter", " init");
        activity = act;
    }

    public BaseAdAdapter getBannerAdapter() {
        if(activity == null)
            return null;
        // Only the banner receives the activity directly; the other adapters read
        // AdManager.instance.activity inside their own reset, so it must be set first. Once
        // created, an adapter is reused even if a different activity is set later.
        if(bannerAdapter == null)
            bannerAdapter = new BannerAdapter(activity);
        return bannerAdapter;
    }

    public AdAdapter getInterstitialAdapter() {
        if(activity == null)
            return null;
        if(interstitialAdapter == null)
            interstitialAdapter = new InterstitialAdapter();
        return interstitialAdapter;
    }

    public AdAdapter getRewardedVideoAdapter(){
        if(activity == null)
            return null;
        if(rewardedVideoAdapter == null)
            rewardedVideoAdapter = new RewardedVideoAdapter();
        return rewardedVideoAdapter;
    }

    public AdAdapter getShortVideoAdapter(){
        if(activity == null)
            return null;
        if(shortVideoAdapter == null)
            shortVideoAdapter = new ShortVideoAdapter();
        return shortVideoAdapter;
    }

}
