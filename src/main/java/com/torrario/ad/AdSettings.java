/*
 * Holds the shared ad configuration in one static JSONObject, which is empty until
 * setDefaultConfig replaces it.
 */
package com.torrario.ad;

import org.json.JSONObject;

/**
 * The configuration that AdPlugin.setDefaultConfig was given: "ids", "weights" and "info".
 */
public class AdSettings {
    public static JSONObject config = new JSONObject();
}
