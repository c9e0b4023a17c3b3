/*
 * Sends diagnostics to Firebase Crashlytics. reportLowMemory adds a text log line.
 * reportScriptError tags the report with the player ID and the current UTC time, logs the full
 * error text and records it as a non-fatal exception. setUser sets the Crashlytics user ID.
 * onCreate does nothing, and getActivity needs init first.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;

public class FirebaseHelper {

    private static final String TAG = FirebaseHelper.class.getSimpleName();

    private static WeakReference<Activity> sActivity;

    public static Activity getActivity() {
        return sActivity.get();
    }

    public static void init(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static void reportLowMemory(final String memoryInfo) {
        Log.d(TAG, TAG + ".reportLowMemory:[" + memoryInfo + "]");
        // Crashlytics log lines are sent only with the next recorded crash or non-fatal, not on
        // their own.
        FirebaseCrashlytics.getInstance().log(String.format("reportLowMemory: %s\n", memoryInfo));
        ThreadHelper.PrintThreadBelong(TAG + ".reportLowMemory");
    }

    public static void reportScriptError(String playerID, String location, String message, String stack) {
        Log.d(TAG, TAG + ".reportScriptError: " + ", message[" + message + "]");
        ThreadHelper.PrintThreadBelong(TAG + ".reportScriptError");

        String now = AppHelper.getUTC0Time();

        // These keys are overwritten on each call, so a report carries the player ID and time of
        // the most recent error.
        CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                .putString("PlayerID", playerID)
                .putString("Now", now).build();
        FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);

        String template = "PlayerID: %s\nNow: %s\nLocation: %s\nMessage: %s\nStack: %s";
        String text = String.format(template, playerID, now, location, message, stack);
        FirebaseCrashlytics.getInstance().log(text);
        // The Throwable is created here, so its stack trace points to this method; the script's
        // own stack survives only inside the message text.
        FirebaseCrashlytics.getInstance().recordException(new Throwable(text));
    }

    public static void onCreate() {
    }

    public static void setUser(String userID) {
        Log.d(TAG, TAG + ".setUser: " + ", userID[" + userID + "]");
        FirebaseCrashlytics.getInstance().setUserId(userID);
    }
}
