// Stand-in for the game's native code: a Robolectric shadow of GameJavaHelper's three native
// methods that records each call, in order, as text, e.g. "onIAPProdectsCall 3 $0.99 2".
package com;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(GameJavaHelper.class)
public class ShadowGameJavaHelper {
    // Billing answers arrive on its own threads.
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void onGameCall(int functionid, int flag) {
        calls.add("onGameCall " + functionid + " " + flag);
    }

    @Implementation
    protected static void onIAPProdectsCall(int functionid, String prodects, int num) {
        calls.add("onIAPProdectsCall " + functionid + " " + prodects + " " + num);
    }

    @Implementation
    protected static void onIAPResoultCall(int functionid, int flag, int num) {
        calls.add("onIAPResoultCall " + functionid + " " + flag + " " + num);
    }
}
