/*
 * Threads of the game helpers: handler runs the attribution helpers' event work, in order, on one
 * background thread, and PrintThreadBelong logs which thread a step runs on.
 */
package com.cocos.game;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class ThreadHelper {

    private static final String TAG = ThreadHelper.class.getSimpleName();

    public static Handler handler;

    static {
        HandlerThread thread = new HandlerThread("GameHelperThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void PrintThreadBelong(String where) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        Log.d(TAG, where + ": thread[" + Thread.currentThread().getName() + "], main[" + main + "]");
    }
}
