/*
 * Wraps the EventReporter library behind one eagerly created singleton that keeps the Activity
 * given to initSdk. Call initSdk first: setEventListener does nothing until an Activity is stored,
 * and the send-action methods pass that stored Activity. Value and event reports go straight to
 * EventReporter. Before its first report, reportEvent can route event callbacks to the ad plugin's
 * listener.
 */
package com;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.AdSettings;
import com.event.report.EventReporter;

public class AdHelper {

    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    public static AdHelper instance = new AdHelper();

    private Activity activity;

    private AdHelper() {
    }

    public void initSdk(Activity activity, String appKey, String skey)  {
        this.activity = activity;
        EventReporter.configure(AdSettings.config);
        EventReporter.init(this.activity, appKey, skey);
        EventReporter.start(this.activity);
    }

    public void setEventListener(EventReporter.EventListener listener)  {
        if(activity != null) {
            EventReporter.registerListener(activity, listener);
        }
    }

    public void reportValue(String key, double value){
        EventReporter.reportValue(key, value);
    }

    public void reportEvent(final String event, final int action, final int code, final int value){
        // 首次上报时把事件转发给广告插件的监听器
        if(EventReporter.listener == null) {
            EventReporter.setListener(new EventReporter.EventListener() {
                @Override
                public void onEvent(String s) {
                    // The forwarder is installed only when no listener is set yet, so an earlier
                    // listener is kept. It reads mAdEventListener on each event, so that listener
                    // may be assigned later.
                    if (AdPlugin.inst.mAdEventListener != null) {
                        AdPlugin.inst.mAdEventListener.onEvent(s);
                    }
                }
            });
        }
        EventReporter.reportEvent(event,action,code,value);
    }

    public void sendSplashAction(int action, String pic, int errorCode) {
        EventReporter.sendAction(activity, "{\"type\":\"splash\",\"action\":"+action+",\"ec\":"+errorCode+",\"pic\":"+pic+"}");
    }

    public void sendBannerAction(String provider, int action) {
        EventReporter.sendAction(activity, "{\"type\":\"banner\",\"action\":"+action+",\"provider\":"+provider+"}");
    }
}
