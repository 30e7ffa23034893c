/*
 * Shared by the tests to wait for answers that billing posts from other threads. Each round drains
 * the main looper, then scans ShadowGameJavaHelper.calls for a prefix match.
 */
package com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Billing answers the game from its own threads: this runs the main looper until the game's
 * native side has heard a call that starts with the given text.
 */
class Await {
    static String call(String start) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep each, so about 10 seconds before failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Locks the list because billing threads can add to it while it is read here.
            synchronized (ShadowGameJavaHelper.calls) {
                for (String call : ShadowGameJavaHelper.calls) {
                    if (call.startsWith(start)) {
                        return call;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("the game never heard " + start + ", only " + ShadowGameJavaHelper.calls);
        // Never reached, since fail throws; it is needed only to satisfy the return type.
        return null;
    }
}
