/*
 * Robolectric shadows for UMGameAgent and MobclickAgent, each turning a static call into one line
 * of text. GameAgent and Mobclick append to the same list, so their relative order is kept, and
 * tests clear it and compare against it. Both are outside the Android SDK, so a test must name
 * them in @Config(shadows = ...) to take effect.
 */
package com;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records, as text, what reaches Umeng's analytics.
 */
public class ShadowUmeng {
    /**
     * Not synchronized, so it relies on analytics calls arriving on the test's own thread.
     */
    static final List<String> calls = new ArrayList<String>();

    @Implements(value = UMGameAgent.class, isInAndroidSdk = false)
    public static class GameAgent {
        @Implementation
        protected static void init(Context context) {
            calls.add("init");
        }

        @Implementation
        protected static void startLevel(String level) {
            calls.add("startLevel " + level);
        }

        @Implementation
        protected static void finishLevel(String level) {
            calls.add("finishLevel " + level);
        }

        @Implementation
        protected static void failLevel(String level) {
            calls.add("failLevel " + level);
        }

        @Implementation
        protected static void use(String item, int number, double price) {
            calls.add("use " + item + " " + number + " " + price);
        }

        @Implementation
        protected static void pay(double money, double coin, int source) {
            // money is printed as a float, so a double that is close to 1.99 still records as
            // 1.99. coin keeps double formatting, such as 3.0.
            calls.add("pay " + (float) money + " " + coin + " " + source);
        }
    }

    @Implements(value = MobclickAgent.class, isInAndroidSdk = false)
    public static class Mobclick {
        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> map) {
            // Copied into a TreeMap so the keys print sorted, for example {n=1, to=b}, whatever
            // the order of the map passed in.
            calls.add("onEvent " + id + " " + new TreeMap<String, String>(map));
        }

        @Implementation
        protected static void onEventValue(Context context, String id, Map<String, String> map, int value) {
            // The map prints in its own order, which is stable only for the one-entry maps the
            // tests use.
            calls.add("onEventValue " + id + " " + map + " " + value);
        }
    }
}
