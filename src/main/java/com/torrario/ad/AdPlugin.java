/*
 * setDefaultConfig parses the three JSON sections into AdSettings.config and stores the control
 * table. start binds an activity, builds the Chartboost adapter when the ids section names it, and
 * warms up AdManager's adapters. Every can-show and show call then goes through pickInterstitial
 * or videoAdapter to an AdAdapter, and from there through show. State is shared through the
 * singleton inst, AdSettings.config and AdManager.instance. The activity field must be set by
 * setDefaultConfig or start before native, dialog, share, rate or more-apps calls. Lifecycle and
 * back-key calls reach only the Chartboost adapter.
 */
package com.torrario.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.event.report.EventReporter;
import com.torrario.ad.a.AdAdapter;
import com.torrario.ad.a.AdManager;
import com.torrario.ad.a.BaseAdAdapter;
import com.torrario.ad.a.ChartboostAdapter;
import com.torrario.ad.e.AdLogger;
import com.xmediate.base.ads.XmAdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * Singleton facade of the ad plugin. Interstitials come from XMediate and, when idsJson names it,
 * Chartboost, picked at random in proportion to weightJson's weight for each adapter's getName().
 * A control set to -1 turns that ad off: openBanner, openNative, openSplash, openInter, openExit.
 */
public class AdPlugin {
    /**
     * Built eagerly, and the constructor is private, so this is the only instance and its
     * activity, controls and views are shared by every caller.
     */
    public static AdPlugin inst = new AdPlugin();
    public static String TAG = "AdPlugin";
    /**
     * Hears the events that AdHelper reports.
     */
    public EventReporter.EventListener mAdEventListener;

    private Activity activity;
    private ChartboostAdapter chartboostAdapter;
    /**
     * Starts empty, so isOff reads every ad as on until setControls installs the game's table. The
     * table is stored by reference, not copied.
     */
    private Hashtable<String, Integer> controls = new Hashtable<>();
    private XmAdView nativeView;
    private AlertDialog quitDialog;
    private Random random = new Random();

    /**
     * show calls this with 0 when there was no adapter to show.
     */
    public interface adShowListener {
        void onShowFinish(int status);
    }

    private AdPlugin() {
    }

    public void initXmedia(Application app, String appId, String appKey) {
        AdManager.instance.init(app, appId, appKey);
    }

    public void setLogLevel(int level) {
        AdLogger.level = level;
    }

    /**
     * All three sections must parse before AdSettings.config is replaced. On a JSONException the
     * previous config stays and the message is logged at info. The controls below are still
     * applied even when parsing failed.
     */
    public void setDefaultConfig(Activity act, String idsJson, String weightJson, String infoJson,
                                 Hashtable<String, Integer> ctrl) {
        activity = act;
        try {
            JSONObject config = new JSONObject();
            config.put("ids", new JSONObject(idsJson));
            config.put("weights", new JSONObject(weightJson));
            config.put("info", new JSONObject(infoJson));
            AdSettings.config = config;
        } catch (JSONException e) {
            AdLogger.info(TAG, "setDefaultConfig exception:" + e.getMessage());
        }
        // A null table keeps the controls that are already set.
        if (ctrl != null) {
            setControls(ctrl);
        }
    }

    public void start(Activity act) {
        activity = act;
        // The native view and the quit dialog belong to the activity they were made for.
        nativeView = null;
        quitDialog = null;
        AdManager.instance.setActivity(act);
        // setting returns an empty object when ids is absent, so optJSONObject never runs on null.
        // Without a chartboost entry, any earlier chartboostAdapter is kept.
        JSONObject chartboost = setting("ids").optJSONObject("chartboost");
        if (chartboost != null) {
            chartboostAdapter = new ChartboostAdapter(act, chartboost.optString("appId"),
                    chartboost.optString("appSignature"));
        }
        // Made here so that each starts loading its first ad.
        AdManager.instance.getInterstitialAdapter();
        AdManager.instance.getRewardedVideoAdapter();
        AdManager.instance.getShortVideoAdapter();
        // Reads the controls already stored, so openBanner=-1 stops the banner from being made
        // only if setDefaultConfig or setControls ran before start.
        if (!isOff(controls, "openBanner")) {
            AdManager.instance.getBannerAdapter();
        }
    }

    public void setControls(Hashtable<String, Integer> ctrl) {
        // The new table is checked before it replaces controls. hideBanner goes through
        // setBannerVisible, which reads the old table, so the banner is hidden only while the old
        // table still had it on.
        if (isOff(ctrl, "openBanner")) {
            hideBanner();
        }
        if (isOff(ctrl, "openNative")) {
            hideNative();
        }
        controls = ctrl;
    }

    public void showBanner() {
        setBannerVisible(true);
    }

    public void hideBanner() {
        setBannerVisible(false);
    }

    private void setBannerVisible(boolean visible) {
        // While the banner is off it is hidden, or was never made.
        if (isOff(controls, "openBanner")) {
            return;
        }
        BaseAdAdapter banner = AdManager.instance.getBannerAdapter();
        if (banner != null) {
            banner.setViewVisible(visible);
        }
    }

    /**
     * Needs activity set. The first call creates the XmAdView and adds it over the content at the
     * given size and margins. Later calls only move and resize it, and every call loads
     * placementId again.
     */
    public void showNative(String placementId, int width, int height, int x, int y) {
        if (isOff(controls, "openNative")) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = x;
        lp.topMargin = y;
        if (nativeView == null) {
            nativeView = new XmAdView(activity);
            activity.addContentView(nativeView, lp);
        } else {
            nativeView.setLayoutParams(lp);
        }
        nativeView.setVisibility(View.VISIBLE);
        nativeView.loadAd(placementId);
    }

    public void hideNative() {
        if (nativeView != null) {
            nativeView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same weighted pick as the show calls. Each call consumes a random draw, but the
     * result is non-null exactly when some weighted interstitial is ready.
     */
    public boolean canShowRewardInterstitial() {
        return pickInterstitial() != null;
    }

    public boolean canShowVideo(boolean reward) {
        AdAdapter adapter = videoAdapter(reward);
        return adapter != null && adapter.isReady();
    }

    public boolean canShowShortVedio() {
        return canShowVideo(false);
    }

    public void showInterstitial() {
        if (!isOff(controls, "openInter")) {
            show(pickInterstitial(), null);
        }
    }

    public void showSplashInterstitial() {
        if (!isOff(controls, "openSplash")) {
            show(pickInterstitial(), null);
        }
    }

    /**
     * No control gates this, unlike showInterstitial and showSplashInterstitial. With nothing
     * ready, the listener hears 0.
     */
    public void showRewardInterstitial(adShowListener listener) {
        show(pickInterstitial(), listener);
    }

    public void showVideoAd(adShowListener listener, boolean reward) {
        show(videoAdapter(reward), listener);
    }

    public void showShortVedioAd(adShowListener listener) {
        showVideoAd(listener, false);
    }

    /**
     * Toggles the dialog. If one is showing it is dismissed and nothing else happens. Otherwise a
     * new dialog is built and shown, which Android requires on the UI thread, and an interstitial
     * follows unless openExit is -1.
     */
    public void switchQuitViewInUIThread() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
            return;
        }
        quitDialog = new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        if (!isOff(controls, "openExit")) {
            show(pickInterstitial(), null);
        }
    }

    public void showMoreApps() {
        // Opens the URL stored under the info section's moreApps key.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(setting("info").optString("moreApps"))));
    }

    public void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Appends the Play Store page of this app's package to the caller's text. The same text
        // also titles the chooser.
        send.putExtra(Intent.EXTRA_TEXT, text + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, text));
    }

    public void rate() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Only Chartboost takes lifecycle calls; without it, these do nothing.
     */
    public void onStart() {
        if (chartboostAdapter != null) {
            chartboostAdapter.onStart();
        }
    }

    public void onResume() {
        if (chartboostAdapter != null) {
            chartboostAdapter.onResume();
        }
    }

    public void onPause() {
        if (chartboostAdapter != null) {
            chartboostAdapter.onPause();
        }
    }

    public void onStop() {
        if (chartboostAdapter != null) {
            chartboostAdapter.onStop();
        }
    }

    public void onDestroy() {
        if (chartboostAdapter != null) {
            chartboostAdapter.onDestroy();
        }
    }

    public boolean onBackPressed() {
        // False without Chartboost, so the activity then handles the back key itself.
        return chartboostAdapter != null && chartboostAdapter.onBackPressed();
    }

    /**
     * Only an explicit -1 turns an ad off; an absent name or any other value means on. ctrl itself
     * must not be null.
     */
    private static boolean isOff(Hashtable<String, Integer> ctrl, String name) {
        Integer value = ctrl.get(name);
        return value != null && value == -1;
    }

    /**
     * Never returns null, so callers can chain opt calls on the result.
     */
    private JSONObject setting(String name) {
        JSONObject section = AdSettings.config.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    private AdAdapter videoAdapter(boolean reward) {
        return reward ? AdManager.instance.getRewardedVideoAdapter() : AdManager.instance.getShortVideoAdapter();
    }

    /**
     * A ready interstitial adapter, chosen at random in proportion to its weight; null when none
     * with a weight above 0 is ready.
     */
    private AdAdapter pickInterstitial() {
        // Example with the XMediate adapter weighted 1, Chartboost weighted 3, and both ready.
        // total is 4 and pick falls in 0..3. A pick of 0 gives 0-1=-1 and returns XMediate. Picks
        // 1..3 stay at 0..2 after XMediate, then drop to -3..-1 at Chartboost. The odds are
        // therefore 1:3, in the fixed candidate order.
        JSONObject weights = setting("weights");
        List<AdAdapter> ready = new ArrayList<>();
        int total = 0;
        for (AdAdapter adapter : new AdAdapter[]{AdManager.instance.getInterstitialAdapter(), chartboostAdapter}) {
            // A null adapter, such as Chartboost when it is not configured, is skipped. optInt
            // gives 0 for a missing or non-numeric weight, which also skips that adapter.
            if (adapter != null && weights.optInt(adapter.getName()) > 0 && adapter.isReady()) {
                ready.add(adapter);
                total += weights.optInt(adapter.getName());
            }
        }
        // total is 0 only when ready is empty, so the loop below falls through to null.
        int pick = total > 0 ? random.nextInt(total) : 0;
        for (AdAdapter adapter : ready) {
            pick -= weights.optInt(adapter.getName());
            if (pick < 0) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * A missing adapter reads as not ready: the listener hears 0.
     */
    private void show(AdAdapter adapter, adShowListener listener) {
        if (adapter != null) {
            // The adapter's boolean result is discarded; the listener learns the outcome from the
            // adapter.
            adapter.show(listener);
        } else if (listener != null) {
            listener.onShowFinish(0);
        }
    }
}
