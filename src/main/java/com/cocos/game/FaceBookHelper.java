/*
 * Keeps a weak reference to the Activity and, on onCreate, runs initSDK on the UI thread. initSDK
 * calls FacebookSdk.fullyInitialize() and checks FacebookSdk.isFullyInitialized() before and
 * after that call, logging through ThreadHelper.PrintThreadBelong each time it returns false.
 * init must run before onCreate.
 */
package com.cocos.game;

import com.facebook.FacebookSdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class FaceBookHelper {

    private static final String TAG = FaceBookHelper.class.getSimpleName();

    private static WeakReference<Activity> sActivity;

    public static Activity getActivity() {
        return sActivity.get();
    }

    public static void init(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    private static void initSDK() {
        ThreadHelper.PrintThreadBelong(TAG + ".initSDK()");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!FacebookSdk.isFullyInitialized()) {
            ThreadHelper.PrintThreadBelong(TAG + ".ReinitSDK(Facebook) Start !!!");
        }
        // fullyInitialize() runs every time, whatever the first isFullyInitialized() check
        // returned; the checks only affect logging.
        FacebookSdk.fullyInitialize();
        if (!FacebookSdk.isFullyInitialized()) {
            ThreadHelper.PrintThreadBelong(TAG + ".ReinitSDK(Facebook) Failed !!!");
        }
    }

    public static void onCreate() {
        ThreadHelper.PrintThreadBelong(TAG + ".onCreate()");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            initSDK();
        });
    }
}
