/*
 * Stand-in for the crash-reporting SDK (its served tree is too large for this build and needs a
 * configured app): no crash backend here, so each key, log line, user and non-fatal report is
 * written to the device log under the tag FirebaseCrashlytics.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, "log: " + message);
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        Log.i(TAG, "keys: " + keysAndValues.values);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal: " + throwable.getMessage());
    }

    public void setUserId(String userId) {
        Log.i(TAG, "user: " + userId);
    }
}
