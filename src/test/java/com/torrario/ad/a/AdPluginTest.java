/*
 * Launches GameActivity and drives ads through GameJavaHelper.onCallFromGame, onAdEvent and
 * getAdState. It reads the effects from the view tree, the dismissal lines in ShadowLog, alert
 * dialogs, started intents, and the game calls recorded by ShadowGameJavaHelper. AdPlugin.inst and
 * AdSettings are static, so setup resets the controls to an empty table before each launch, which
 * starts every ad as on.
 */
package com.torrario.ad.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.GameActivity;
import com.GameJavaHelper;
import com.ShadowGameJavaHelper;
import com.torrario.ad.AdPlugin;
import com.xmediate.base.ads.XmAdView;
import com.xmediate.base.ads.XmVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The ad jobs as the game reaches them through GameJavaHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
    /**
     * Passed to every setDefaultConfig call so the ids section keeps a chartboost entry while only
     * the weights change.
     */
    private static final String IDS = "{\"chartboost\":{\"appId\":\"id\",\"appSignature\":\"sig\"}}";
    private static final String INFO = "{\"moreApps\":\"https://example.com/more\"}";
    private GameActivity activity;

    @Before
    public void startGame() {
        ShadowGameJavaHelper.calls.clear();
        // Reset before the launch because start reads the controls when it decides whether to make
        // the banner.
        AdPlugin.inst.setControls(new Hashtable<String, Integer>());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private int bannerVisibility() {
        // Reads the protected view field directly, which works because this test shares
        // BaseAdAdapter's package.
        return AdManager.instance.getBannerAdapter().view.getVisibility();
    }

    private XmAdView nativeAd() {
        // The XmAdView that AdPlugin adds to the content view. Returns null until showNative has
        // run.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof XmAdView) {
                return (XmAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** What the game heard of ads; billing answers it too, from its own thread. */
    private List<String> gameCalls() {
        List<String> calls = new ArrayList<>();
        // Iterates over an array snapshot because billing's thread may add to the list meanwhile.
        // Only onGameCall lines are about ads.
        for (String call : ShadowGameJavaHelper.calls.toArray(new String[0])) {
            if (call.startsWith("onGameCall")) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** Interstitials shown so far, by provider: each dismissal is logged. */
    private List<Integer> interstitialsShown() {
        // Each provider logs one line when an interstitial is dismissed. Index 0 counts XMediate
        // and index 1 counts Chartboost.
        int xmedia = 0;
        int chartboost = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            xmedia += item.msg.equals(" onInterstitialDismissed ") ? 1 : 0;
            chartboost += item.msg.startsWith("didDismissInterstitial: INTERSTITIAL") ? 1 : 0;
        }
        return Arrays.asList(xmedia, chartboost);
    }

    private int interstitialCount() {
        List<Integer> shown = interstitialsShown();
        return shown.get(0) + shown.get(1);
    }

    @Test
    public void gameCallsShowAndHideBannerAndNative() {
        assertEquals(View.VISIBLE, bannerVisibility());
        // A handled call returns 0, and showing the native ad also hides the banner.
        assertEquals(0, GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":300,\"height\":250,\"x\":10,\"y\":20}"));
        assertEquals(View.GONE, bannerVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nativeAd().getLayoutParams();
        assertEquals(Arrays.asList(300, 250, 10, 20, View.VISIBLE),
                Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin, nativeAd().getVisibility()));
        // The second call reuses the same view and only resizes it.
        GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":100,\"height\":50,\"x\":0,\"y\":5}");
        assertEquals(100, nativeAd().getLayoutParams().width);
        GameJavaHelper.onCallFromGame("{\"call\":\"hideNative\"}");
        assertEquals(View.GONE, nativeAd().getVisibility());
        GameJavaHelper.onCallFromGame("{\"call\":\"showBanner\"}");
        assertEquals(View.VISIBLE, bannerVisibility());
        GameJavaHelper.onCallFromGame("{\"call\":\"hideBanner\"}");
        assertEquals(View.GONE, bannerVisibility());
        // Missing fields, or text that is not JSON, make the call return -1.
        assertEquals(-1, GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":300}"));
        assertEquals(-1, GameJavaHelper.onCallFromGame("showBanner"));
    }

    @Test
    public void adStateTellsWhatIsReady() {
        assertEquals(Arrays.asList(1, 1, 1, 0, 0),
                Arrays.asList(GameJavaHelper.getAdState(1), GameJavaHelper.getAdState(2),
                        GameJavaHelper.getAdState(3), GameJavaHelper.getAdState(0), GameJavaHelper.getAdState(4)));
    }

    @Test
    public void adEventsShowAdsAndAnswerTheGame() {
        // Of these nine events, five end in a dismissed interstitial. Three answer the game, with
        // codes 1, 2 and 3 and success 1.
        for (int event : new int[]{0, 2, 3, 4, 1, 14, 15, 16, 17}) {
            GameJavaHelper.onAdEvent(event);
        }
        assertEquals(5, interstitialCount());
        assertEquals(Arrays.asList("onGameCall 1 1", "onGameCall 2 1", "onGameCall 3 1"), gameCalls());

        GameJavaHelper.onAdEvent(5);
        // Event 5 opens the quit dialog and, because openExit is on, one more interstitial. The
        // second event 5 only dismisses the dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(6, interstitialCount());
        GameJavaHelper.onAdEvent(5);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":300,\"height\":250,\"x\":0,\"y\":0}");
        GameJavaHelper.onAdEvent(7);
        assertEquals(View.GONE, nativeAd().getVisibility());

        // Event 6 opens a VIEW intent, event 10 a chooser that wraps ACTION_SEND, and event 11 the
        // market page. All of them use the app's package id.
        GameJavaHelper.onAdEvent(6);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        GameJavaHelper.onAdEvent(10);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.torrario.bubbleblast"));
        GameJavaHelper.onAdEvent(11);
        assertEquals("market://details?id=com.torrario.bubbleblast", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void videosClosedBeforeTheyEndLoadTheNext() {
        // A static switch on the fake video ad. It is turned off again before the assert so later
        // tests see full plays.
        XmVideoAd.closeBeforeEnd = true;
        GameJavaHelper.onAdEvent(14);
        GameJavaHelper.onAdEvent(17);
        XmVideoAd.closeBeforeEnd = false;
        // Readiness is queried between the rounds. The second round's answers show that a new
        // video was loaded after each early close, while the first round added no game call.
        GameJavaHelper.getAdState(2);
        GameJavaHelper.getAdState(3);
        GameJavaHelper.onAdEvent(14);
        GameJavaHelper.onAdEvent(17);
        assertEquals(Arrays.asList("onGameCall 1 1", "onGameCall 3 1"), gameCalls());
    }

    @Test
    public void weightsPickTheInterstitialProvider() {
        // All weights are 0, so pickInterstitial returns null. Readiness reads 0, and event 15
        // answers the game with 0 through show's fallback.
        AdPlugin.inst.setDefaultConfig(activity, IDS, "{\"xmedia\":0,\"chartboost\":0}", INFO, null);
        assertEquals(0, GameJavaHelper.getAdState(1));
        GameJavaHelper.onAdEvent(15);
        assertEquals(Arrays.asList("onGameCall 2 0"), gameCalls());

        // XMediate has no weight, so optInt gives it 0 and all ten shows go to Chartboost.
        AdPlugin.inst.setDefaultConfig(activity, IDS, "{\"chartboost\":3}", INFO, null);
        for (int i = 0; i < 10; i++) {
            GameJavaHelper.onAdEvent(2);
        }
        assertEquals(Arrays.asList(0, 10), interstitialsShown());

        AdPlugin.inst.setDefaultConfig(activity, IDS, "{\"xmedia\":1,\"chartboost\":1}", INFO, null);
        for (int i = 0; i < 60; i++) {
            GameJavaHelper.onAdEvent(2);
        }
        // The weights are 1:1 over 60 shows. Chartboost's count still includes the earlier ten, so
        // above 10 means it won at least once in this round.
        assertTrue(interstitialsShown().get(0) > 0 && interstitialsShown().get(1) > 10);
    }

    @Test
    public void controlsTurnAdsOff() {
        Hashtable<String, Integer> noSplash = new Hashtable<>();
        noSplash.put("openSplash", -1);
        AdPlugin.inst.setControls(noSplash);
        // Event 0 is gated by openSplash and shows nothing. Event 2 is not gated and shows one
        // interstitial.
        GameJavaHelper.onAdEvent(0);
        assertEquals(0, interstitialCount());
        GameJavaHelper.onAdEvent(2);
        assertEquals(1, interstitialCount());

        GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":300,\"height\":250,\"x\":0,\"y\":0}");
        // removeAds hides the banner and the native ad, and the show calls below leave both
        // hidden.
        GameJavaHelper.onCallFromGame("{\"call\":\"removeAds\"}");
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(bannerVisibility(), nativeAd().getVisibility()));
        GameJavaHelper.onCallFromGame("{\"call\":\"showBanner\"}");
        GameJavaHelper.onCallFromGame("{\"call\":\"showNative\",\"width\":300,\"height\":250,\"x\":0,\"y\":0}");
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(bannerVisibility(), nativeAd().getVisibility()));
        for (int event : new int[]{0, 2, 5, 15, 14}) {
            GameJavaHelper.onAdEvent(event);
        }
        // Of these five events, only one more interstitial is shown. Events 15 and 14 still answer
        // the game with 1.
        assertEquals(2, interstitialCount());
        assertEquals(Arrays.asList("onGameCall 2 1", "onGameCall 1 1"), gameCalls());
    }
}
