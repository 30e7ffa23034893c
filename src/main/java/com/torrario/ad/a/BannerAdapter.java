/*
 * Shows an XMediate banner pinned to the bottom centre of the screen, layered over the activity's
 * existing content. createView builds the view, places it, attaches a listener that only logs, and
 * starts loading at once. The AdAdapter methods are fixed stubs because the banner shows itself
 * once loaded.
 */
package com.torrario.ad.a;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.e.AdLogger;
import com.xmediate.base.ads.XmAdView;
import com.xmediate.base.ads.XmBannerAdListener;
import com.xmediate.base.ads.XmBannerType;
import com.xmediate.base.ads.XmErrorCode;

class BannerAdapter extends BaseAdAdapter {
    private XmAdView adView;
    public BannerAdapter(Activity activity) {
        super(activity, true, null);
        init();
    }

    @Override
    public String getName(){
        return "xmedia";
    }

    public static String TAG = "XmBanner";
    @Override
    public void createView() {
        // The ad view is assigned both to the base class field view and to the local adView field,
        // so base class code and this class refer to the same widget.
        view = adView = new XmAdView(activity);
        // A full-screen RelativeLayout wrapper lets the banner use alignment rules without
        // touching the activity's own layout.
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams allParamRlt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(allParamRlt);
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // layoutParams from the base class, when present, replace the default bottom-centre
        // placement.
        view.setLayoutParams(layoutParams!=null?layoutParams:bannerLp);
        layout.addView(view);
        // addContentView adds the wrapper on top of whatever content the activity already has.
        activity.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The listener is attached before loadAd, so the first load's callbacks are not missed.
        adView.setAdListener(new XmBannerAdListener() {

            @Override
            public void onBannerLoaded(String placementId) {
                AdLogger.verbose(TAG, "onBannerLoaded :: " + placementId);
            }

            @Override
            public void onBannerFailedToLoad(String placementId, XmErrorCode error) {
                AdLogger.verbose(TAG, "onBannerFailedToLoad :: " + error.toString() + " :: " + placementId);
            }

            @Override
            public void onBannerExpanded(String placementId) {
                AdLogger.verbose(TAG, "onBannerExpanded :: " + placementId);
            }

            @Override
            public void onBannerCollapsed(String placementId) {
                AdLogger.verbose(TAG, "onBannerCollapsed :: " + placementId);
            }

            @Override
            public void onBannerClicked(String placementId) {
                AdLogger.verbose(TAG, "onBannerClicked :: " + placementId);
            }

            @Override
            public void onLeaveApplication(String placementId) {
                AdLogger.verbose(TAG, "onLeaveApplication  :: " + placementId);
            }
        });
        adView.setXmBannerType(XmBannerType.BANNER);
        adView.loadAd(null);
        AdLogger.verbose(TAG, " init and load");
    }

    @Override
    public boolean isReady() {
        // Both methods always report success, since loading was already started in createView.
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public boolean show(AdPlugin.adShowListener l) {
        // Showing needs no call here; the listener is never invoked and false is returned.
        return false;
    }
}
