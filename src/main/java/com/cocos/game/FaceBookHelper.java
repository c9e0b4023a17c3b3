/*
 * Keeps a weak reference to the Activity and, on onCreate, runs initSDK on the UI thread. initSDK
 * calls s_2.j() and checks s_2.C() before and after that call, logging through
 * ThreadHelper.PrintThreadBelong each time C() returns false. init must run before onCreate.
 */
package com.cocos.game;

import N.s_2;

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
        if (!s_2.C()) {
            ThreadHelper.PrintThreadBelong(TAG + ".ReinitSDK(Facebook) Start !!!");
        }
        // s_2.j() runs every time, whatever the first s_2.C() check returned; the checks only
        // affect logging.
        s_2.j();
        if (!s_2.C()) {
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
