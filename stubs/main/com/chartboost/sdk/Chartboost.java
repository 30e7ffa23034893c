// Stand-in for the Chartboost ad SDK, which no registry serves. Once started, caching a location
// gives it an interstitial; showing one plays it through the delegate at once (the cache is
// filled again when auto-cache is on), and showing an uncached location fails to load.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static boolean started;
    private static boolean autoCache;
    private static ChartboostDelegate delegate;

    /**
     * The id and signature are ignored and no server is contacted, unlike the real SDK, which
     * starts its session with them.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            cachedInterstitials.add(location);
        }
    }

    /**
     * The real SDK fetches a rewarded video here; this stub's body is empty, so no rewarded video
     * is ever cached and no reward is ever reported.
     */
    public static void cacheRewardedVideo(String location) {
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
        autoCache = autoCacheAds;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cachedInterstitials.remove(location)) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        if (autoCache) {
            cacheInterstitial(location);
        }
        delegate.didDismissInterstitial(location);
    }

    // An interstitial here is dismissed as soon as it shows, so none is on screen for back to close.
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
