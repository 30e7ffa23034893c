/*
 * Application subclass that installs MultiDex when the base context is attached, before onCreate
 * runs. It then starts the ad plugin's Xmedia setup with an app ID and key.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.torrario.ad.AdPlugin;

/**
 * 游戏的Application，在此处初始化游戏广告服务等
 *
 */

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdPlugin.inst.initXmedia(this, "YOUR_XMEDIA_APP_ID", "YOUR_XMEDIA_APP_KEY");
    }

    /**
     * 初始化multiDex功能
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //此处初始化multiDex
        MultiDex.install(this);
    }
}
