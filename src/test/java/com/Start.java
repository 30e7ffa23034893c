/*
 * Single test that starts the game the way Android would, but under Robolectric, and shows what
 * the native side received. The store is installed with no products, unlike in GameJavaHelperTest.
 */
package com;

import com.android.vending.billing.StoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Android, here Robolectric, creates GameApplication and launches
 * GameActivity with the store's billing service installed; prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StoreService.install();
        Robolectric.buildActivity(GameActivity.class).setup();
        // Billing answers on another thread, so without this wait the print could run before its
        // setup answer arrives.
        Await.call("onIAPResoultCall 1 ");
        System.out.println("The game received: " + ShadowGameJavaHelper.calls);
    }
}
