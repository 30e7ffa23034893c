/*
 * Launches GameActivity with a fake store that holds iap_coin_01, and with Umeng's agents
 * shadowed. The tests then drive GameJavaHelper's static entry points. They check what the game's
 * native side recorded in ShadowGameJavaHelper.calls and what analytics recorded in
 * ShadowUmeng.calls. Setup clears both recordings and waits for billing's first answer, so each
 * test starts with "onIAPResoultCall 1 1 4" as the first game call.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.StoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUmeng.GameAgent.class, ShadowUmeng.Mobclick.class})
public class GameJavaHelperTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void startGame() throws Exception {
        // Both lists are static and would otherwise carry calls over from earlier tests.
        ShadowGameJavaHelper.calls.clear();
        ShadowUmeng.calls.clear();
        StoreService.install().addProduct("iap_coin_01", "$0.99");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Billing answers from its own thread. Without this wait, the index checks below could run
        // before the setup answer exists.
        Await.call("onIAPResoultCall 1 ");
    }

    @Test
    public void startInitialisesBillingAdsAndAnalytics() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("onIAPResoultCall 1 1 4", ShadowGameJavaHelper.calls.get(0));
        // getAdState(2) already reports 1 right after launch.
        assertEquals(1, GameJavaHelper.getAdState(2));
        assertTrue(ShadowUmeng.calls.contains("init"));
    }

    @Test
    public void playEventsBuyAndLookUpPrices() throws Exception {
        GameJavaHelper.onPlayEvent(1003, "iap_coin_01", "2");
        GameJavaHelper.onPlayEvent(1003, "iap_coin_02", "5");
        // Checked without Await, so these price answers are already recorded when onPlayEvent
        // returns. A product the store lacks gets "Network error!", and both answers echo the last
        // argument.
        assertEquals(Arrays.asList("onIAPResoultCall 1 1 4", "onIAPProdectsCall 3 $0.99 2",
                "onIAPProdectsCall 3 Network error! 5"), ShadowGameJavaHelper.calls);
        GameJavaHelper.onPlayEvent(1002, "iap_coin_01", "7");
        // The purchase answer comes later from billing, so it is awaited, and it echoes the
        // argument 7.
        assertEquals("onIAPResoultCall 2 0 7", Await.call("onIAPResoultCall 2 "));
    }

    @Test
    public void statisticsReachUmeng() {
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_START_LEVEL\",\"values\":\"3\"}");
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_CLEAR_LEVEL\",\"values\":\"3\"}");
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_FAILD_LEVEL\",\"values\":\"4\"}");
        // val1 becomes the integer count and val2 the double price, printed as "use bomb 2 5.0".
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_USE_PROP\",\"propname\":\"bomb\",\"val1\":\"2\",\"val2\":\"5\"}");
        // val1 199 arrives as money 1.99 and val2 3 as coin 3.0, with source 1, giving "pay 1.99
        // 3.0 1".
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_IAP_BUY\",\"propname\":\"coins\",\"val1\":\"199\",\"val2\":\"3\"}");
        // The first list entry becomes a one-entry map {prop=bomb}, and its val1 20 becomes the
        // event value.
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_BUY_PROP\",\"values\":[{\"key\":\"prop\",\"val\":\"bomb\",\"val1\":\"20\"}]}");
        // The repeated key "to" keeps its later value b, so the map becomes {n=1, to=b} once
        // sorted.
        GameJavaHelper.onStatisticsEvent("{\"name\":\"share\",\"values\":[{\"key\":\"to\",\"val\":\"a\"},{\"key\":\"to\",\"val\":\"b\"},{\"key\":\"n\",\"val\":\"1\"}]}");
        // Dropped: a missing field, an empty list, a value that is no number, bad JSON.
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_START_LEVEL\"}");
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_BUY_PROP\",\"values\":[]}");
        GameJavaHelper.onStatisticsEvent("{\"name\":\"TRACK_USE_PROP\",\"propname\":\"bomb\",\"val1\":\"x\",\"val2\":\"5\"}");
        GameJavaHelper.onStatisticsEvent("TRACK_START_LEVEL");
        // Starting from the first statistics record skips the "init" entry and anything else
        // recorded earlier. The end of the list shows that the four dropped inputs added nothing.
        assertEquals(Arrays.asList("startLevel 3", "finishLevel 3", "failLevel 4", "use bomb 2 5.0",
                "pay 1.99 3.0 1", "onEventValue TRACK_BUY_PROP {prop=bomb} 20", "onEvent share {n=1, to=b}"),
                ShadowUmeng.calls.subList(ShadowUmeng.calls.indexOf("startLevel 3"), ShadowUmeng.calls.size()));
    }

    @Test
    public void callFaceBookOpensTheLink() {
        GameJavaHelper.callFaceBook("https://www.facebook.com/game");
        // The link must open as a plain ACTION_VIEW of the same URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.facebook.com/game", opened.getDataString());
    }

    @Test
    public void socialCallAnswersTheGame() {
        assertEquals(0, GameJavaHelper.getSocialState());
        GameJavaHelper.sHelper.onSocialCall(1, "{}", 9);
        // Index 1, because the billing setup answer already holds index 0.
        assertEquals("onGameCall 0 9", ShadowGameJavaHelper.calls.get(1));
    }

    @Test
    public void lifecycleReachesAnalyticsAdsAndBilling() {
        GameJavaHelper.onPlayEvent(1002, "iap_coin_01", "7");
        // The store's purchase screen answers that the user cancelled.
        activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // Checked without Await. The purchase answer "2 0 7" is expected twice here.
        assertEquals(Arrays.asList("onIAPResoultCall 1 1 4", "onIAPResoultCall 2 0 7", "onIAPResoultCall 2 0 7"),
                ShadowGameJavaHelper.calls);
        ShadowUmeng.calls.clear();
        controller.pause().resume();
        // Only the two Mobclick lifecycle calls are recorded, in the order the activity went
        // through them.
        assertEquals(Arrays.asList("onPause", "onResume"), ShadowUmeng.calls);
        activity.onBackPressed();
        // Nothing in the helper used the back key here, so the activity's default handling
        // finished it.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, at least one service connection must have been unbound from the
        // application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() >= 1);
    }
}
