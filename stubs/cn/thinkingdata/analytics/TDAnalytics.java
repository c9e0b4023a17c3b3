/*
 * Stand-in for the game-analytics SDK behind ThinkingDataHelper (not served, and no analytics
 * backend here): the distinct id is a random id made once per process, and each tracked event is
 * written to the device log under the tag TDAnalytics.
 */
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class TDAnalytics {
    private static final String distinctId = UUID.randomUUID().toString();

    public static String getDistinctId() {
        return distinctId;
    }

    public static void track(String eventName, JSONObject properties) {
        Log.i("TDAnalytics", "track: " + eventName + " " + properties);
    }
}
