// Stand-in for the event-reporting SDK. It sends nothing anywhere: each report becomes one JSON
// text of what was passed, handed to the static listener and then to the registered ones. Its
// configuration, keys and start change nothing here.
package com.event.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventReporter {
    public interface EventListener {
        void onEvent(String json);
    }

    public static EventListener listener;
    private static final List<EventListener> listeners = new ArrayList<EventListener>();

    public static void configure(JSONObject config) {
    }

    public static void init(Context context, String appKey, String secretKey) {
    }

    public static void start(Context context) {
    }

    public static void registerListener(Context context, EventListener eventListener) {
        listeners.add(eventListener);
    }

    public static void setListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static void reportValue(String key, double value) {
        try {
            hand(new JSONObject().put("key", key).put("value", value).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void reportEvent(String event, int action, int code, int value) {
        try {
            hand(new JSONObject().put("event", event).put("action", action).put("code", code)
                    .put("value", value).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void sendAction(Context context, String action) {
        hand(action);
    }

    private static void hand(String json) {
        if (listener != null) {
            listener.onEvent(json);
        }
        for (EventListener eventListener : listeners) {
            eventListener.onEvent(json);
        }
    }
}
