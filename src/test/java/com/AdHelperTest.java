/*
 * Checks that AdHelper's report methods turn their arguments into JSON strings. Each string must
 * reach both the listener last given to setEventListener and AdPlugin.inst.mAdEventListener. The
 * listener registered before initSdk and then replaced must hear nothing.
 */
package com;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torrario.ad.AdPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Test
    public void reportsReachTheListenersAndThePlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> early = new ArrayList<>();
        final List<String> registered = new ArrayList<>();
        final List<String> plugin = new ArrayList<>();
        // Registered before initSdk, then replaced below. The test expects it to stay empty.
        AdHelper.instance.setEventListener(early::add);
        AdHelper.instance.initSdk(activity, "key", "secret");
        AdHelper.instance.setEventListener(registered::add);
        AdPlugin.inst.mAdEventListener = plugin::add;

        AdHelper.instance.reportEvent("level", 1, 2, 3);
        AdHelper.instance.reportValue("coins", 5);
        // The picture and provider arguments are passed already JSON-quoted. The expected output
        // shows them as plain string values, so they are inserted as JSON values.
        AdHelper.instance.sendSplashAction(1, "\"splash.png\"", 0);
        AdHelper.instance.sendBannerAction("\"xmedia\"", 2);

        List<String> reports = Arrays.asList("{\"event\":\"level\",\"action\":1,\"code\":2,\"value\":3}",
                "{\"key\":\"coins\",\"value\":5}",
                "{\"type\":\"splash\",\"action\":1,\"ec\":0,\"pic\":\"splash.png\"}",
                "{\"type\":\"banner\",\"action\":2,\"provider\":\"xmedia\"}");
        // Exact string comparison, so both the key order and the number formatting inside each
        // report are fixed.
        assertEquals(reports, registered);
        assertEquals(reports, plugin);
        assertEquals(0, early.size());
    }
}
