// Stand-in for the XMediate ad SDK, which no registry serves: it keeps no account, so its set-up
// with the app's id and key has nothing to do.
package com.xmediate.base;

import android.app.Application;

public class XMediate {
    public static void init(Application application, String appId, String appKey) {
    }
}
