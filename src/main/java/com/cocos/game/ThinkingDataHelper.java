/*
 * The game's side of its analytics SDK: the SDK's distinct id, which the attribution helpers send
 * with their events, and script errors sent as script_error events.
 */
package com.cocos.game;

import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataHelper {

    private static final String TAG = ThinkingDataHelper.class.getSimpleName();

    public static String getDistinctID() {
        return TDAnalytics.getDistinctId();
    }

    public static void reportScriptError(String location, String message, String stack) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("location", location).put("message", message).put("stack", stack);
        } catch (JSONException e) {
            Log.e(TAG, TAG + ".reportScriptError: failed, Exception: " + e);
        }
        TDAnalytics.track("script_error", properties);
    }
}
