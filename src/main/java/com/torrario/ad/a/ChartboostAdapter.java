/*
 * Drives Chartboost interstitials and rewarded videos, both at the single location "Settings". The
 * constructor starts the SDK, caches both ad kinds, turns on auto caching, and installs a
 * delegate. The delegate re-caches after an ad ends and reports 1 to the listener saved by the
 * last show. The host activity must forward its lifecycle and back-press events to the matching
 * methods.
 */
package com.torrario.ad.a;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.AdState;
import com.torrario.ad.e.AdLogger;

public class ChartboostAdapter implements AdAdapter {
	private Activity activity;
	public ChartboostAdapter(Activity act, String app_id, String app_sig) {
		activity = act;
		AdLogger.info("ChartBoostAdapter"," chartboost init ");
		Chartboost.startWithAppId(activity, app_id, app_sig);
		Chartboost.onCreate(activity);
		Chartboost.cacheInterstitial("Settings");
		Chartboost.cacheRewardedVideo("Settings");
		Chartboost.setAutoCacheAds(true);
		// setDelegate is static, so the delegate of the most recently constructed adapter receives
		// all callbacks.
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				super.didFailToLoadInterstitial(location, error);
				AdLogger.info("ChartBoostAdapter", "INTERSTITIAL '"+location+"' REQUEST FAILED");
			}

			@Override
			public void didClickInterstitial(String location) {
				AdLogger.info("ChartBoostAdapter", "DID CLICK INTERSTITIAL '"+location+"'");
			}

			@Override
			public void didDismissInterstitial(String location) {
				AdLogger.debug("ChartBoostAdapter", "didDismissInterstitial: INTERSTITIAL '"+location+"' DISMISSED");
				// Re-caching the same location lets isReady turn true again for the next show.
				Chartboost.cacheInterstitial(location);
				AdLogger.debug("ChartBoostAdapter", "didDismissInterstitial: recache INTERSTITIAL '"+location);
				if(listener != null){
					listener.onShowFinish(1);
				}
			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				// Rewarded completion reports to the same listener field that show sets, since no
				// separate rewarded show exists here.
				Chartboost.cacheRewardedVideo(location);
				if(listener != null){
					listener.onShowFinish(1);
				}
			}
		});
	}

	@Override
	public String getName() {
		return "chartboost";
	}

	public void onStart() {
		Chartboost.onStart(activity);
	}

	public void onStop() {
		Chartboost.onStop(activity);
	}

	public void onDestroy() {
		Chartboost.onDestroy(activity);
	}

	public void onResume() {
		Chartboost.onResume(activity);
	}

	public void onPause() {
		Chartboost.onPause(activity);
	}

	/**
	 * When the SDK returns true, it has handled the back press itself (for example by closing an
	 * ad), and the host should not act on it too.
	 */
	public boolean onBackPressed() {
		return Chartboost.onBackPressed();
	}

	@Override
	public boolean isReady() {
		// Readiness only checks the interstitial cache, not the rewarded video.
		return Chartboost.hasInterstitial("Settings");
	}

	@Override
	public boolean load() {
		Chartboost.cacheInterstitial("Settings");
		return true;
	}

	public AdPlugin.adShowListener listener;
	@Override
	public boolean show(AdPlugin.adShowListener l) {
		AdLogger.info("Chartboost","show insterstial ");
		// Clears the shared AdState ready flag before showing. false is returned even though a
		// show was requested; completion is reported later through the delegate.
		AdState.adReady = false;
		listener = l;
		Chartboost.showInterstitial("Settings");
		return false;
	}
}
