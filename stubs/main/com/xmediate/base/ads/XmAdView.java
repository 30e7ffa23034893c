// Stand-in for XMediate's banner view: a real View of banner size that shows as a solid block
// once its ad is loaded; every load succeeds.
package com.xmediate.base.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class XmAdView extends View {
    private XmBannerAdListener listener;

    public XmAdView(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * dp));
        setMinimumHeight((int) (50 * dp));
    }

    public void setAdListener(XmBannerAdListener listener) {
        this.listener = listener;
    }

    public void setXmBannerType(XmBannerType type) {
    }

    public void loadAd(String placementId) {
        setBackgroundColor(Color.rgb(63, 81, 181));
        if (listener != null) {
            listener.onBannerLoaded(placementId);
        }
    }
}
