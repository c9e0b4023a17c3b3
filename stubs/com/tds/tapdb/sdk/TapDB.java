/*
 * Stand-in for the game-analytics SDK behind TapDBHelper (not served, and no analytics backend
 * here): the user id is written to the device log under the tag TapDB.
 */
package com.tds.tapdb.sdk;

import android.util.Log;

public class TapDB {
    public static void setUser(String userId) {
        Log.i("TapDB", "user: " + userId);
    }
}
