/*
 * Wraps the AppsFlyer SDK behind a weakly held Activity. onCreate and onStart post SDK init and
 * start to the UI thread, both using DEV_KEY. Every logEvent overload builds a value map and
 * funnels into logEvent(name, map). That method posts to ThreadHelper.handler, where fillEvent
 * stamps shared fields (player ID, a sequence number, a time in seconds) before the event is sent.
 * init must come first, because getActivity dereferences sActivity without a null check.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {

    private static final String TAG = AppsFlyerHelper.class.getSimpleName();

    /**
     * The same key is passed to both init and start; the two must agree.
     */
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static WeakReference<Activity> sActivity;

    /**
     * A per-process event counter, so events are numbered 1, 2, 3 and so on, starting again after
     * a restart. It is only changed inside fillEvent, which runs on ThreadHelper.handler's thread.
     */
    private static int sSN = 0;

    private static void fillEvent(Map<String, Object> event) {
        ThreadHelper.PrintThreadBelong(TAG + ".fillEvent");

        event.put("player_id", AppHelper.getPlayerID());
        // ta_id is always sent as an empty string.
        event.put("ta_id", "");
        event.put("sn", ++sSN);
        // Whole seconds since the epoch, with the milliseconds truncated; for example, 12345 ms
        // gives 12.
        event.put("stamp", System.currentTimeMillis() / 1000 );
    }

    public static Activity getActivity() {
        return sActivity.get();
    }

    public static String getAppsFlyerUID() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    public static void init(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    private static void initSDK() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, TAG + ".initSDK: " + "AppsFlyerLib.init started");
        AppsFlyerLib.getInstance().init(DEV_KEY, null, activity);
        Log.d(TAG, TAG + ".initSDK: " + "AppsFlyerLib.init ended");
    }

    public static void logEvent(final String eventName, final Map<String, Object> eventValues) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, TAG + ".logEvent: " + "AppsFlyerLib.logEvent started" + ", eventName[" + eventName + "]");
        ThreadHelper.PrintThreadBelong(TAG + ".logEvent");
        // The caller's map is changed later, on the handler thread, by fillEvent. It must be
        // mutable and must not be reused or changed by the caller after this call.
        ThreadHelper.handler.post(new Runnable() {
            @Override
            public void run() {
                fillEvent(eventValues);

                // Both listener outcomes are only logged at debug level; a failed event is not
                // retried.
                AppsFlyerLib.getInstance().logEvent(activity, eventName, eventValues, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, TAG + ".logEvent: " + "AppsFlyerLib.logEvent succeed" + ", eventName[" + eventName + "]");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, TAG + ".logEvent: " + "AppsFlyerLib.logEvent failed" + ", eventName[" + eventName + "]" + ", ErrorCode[" + i + "]" + ", Error description: " + s);
                    }
                });
            }
        });
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, new HashMap<String, Object>());
    }

    public static void logEvent(String eventName, String key, String value) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(key, value);
        logEvent(eventName, eventValues);
    }

    public static void logEventLogin() {
        logEvent(AFInAppEventType.LOGIN);
    }

    public static void logEventPurchase(String contentId, float priceCny, String nativeTxnCode, String purchaseJSON) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // The price value is sent unchanged as revenue, with currency "USD" and quantity 1. The
        // native transaction code becomes the order ID, and the purchase JSON becomes the receipt
        // ID.
        eventValues.put(AFInAppEventParameterName.REVENUE, priceCny);
        eventValues.put(AFInAppEventParameterName.CURRENCY, "USD");
        eventValues.put(AFInAppEventParameterName.QUANTITY, 1);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        eventValues.put(AFInAppEventParameterName.ORDER_ID, nativeTxnCode);
        eventValues.put(AFInAppEventParameterName.RECEIPT_ID, purchaseJSON);
        logEvent(AFInAppEventType.PURCHASE, eventValues);
    }

    public static void logEventScriptError(String message) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("version", "");
        int length = message.length();
        // Caps the value at 999 characters: a 1500-character message sends its first 999, and a
        // 20-character one is sent whole. A null message throws NullPointerException before
        // anything is logged.
        eventValues.put("value", message.substring(0, 0 + (length > 999 ? 999 : length)));
        logEvent("scriptError", eventValues);
    }

    public static void logEventTARegistration() {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // The account ID is the current player ID, which is empty if setPlayerID has not yet
        // succeeded.
        eventValues.put("ta_account_id", AppHelper.getPlayerID());
        eventValues.put("ta_distinct_id", "");
        logEvent("ta_registration", eventValues);
    }

    public static void onCreate() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDK();
            }
        });
    }

    public static void onStart() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startSDK();
            }
        });
    }

    public static void setCustomUserID(String userID) {
        Log.d(TAG, "AppsFlyerHelper.setCustomUserID: " + userID);
        // This calls the SDK directly, with no Activity check or thread hop.
        AppsFlyerLib.getInstance().setCustomerUserId(userID);
    }

    private static void startSDK() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, TAG + ".startSDK: " + "AppsFlyerLib.start started");
        AppsFlyerLib.getInstance().start(activity, DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, TAG + ".startSDK: " + "AppsFlyerLib.start succeed");
            }

            @Override
            public void onError(int i, String s) {
                // Start failures are logged at error level, while logEvent failures are logged at
                // debug level.
                Log.e(TAG, TAG + ".startSDK: " + "AppsFlyerLib.start failed" + ", ErrorCode[" + i + "]" + ", Error description: " + s);
            }
        });
    }
}
