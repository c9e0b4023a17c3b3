/*
 * Sends analytics and revenue events to the Singular SDK. init stores the activity, and initSDK
 * configures Singular with the distinct ID from ThinkingDataHelper. The logEvent overloads build a
 * JSONObject of attributes and funnel into one method that, on ThreadHelper.handler, adds shared
 * fields and calls Singular.eventJSON. Revenue and ad revenue calls go through the same handler.
 * sSN is shared by all events as a running sequence number.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdValue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import singular.AdRevenueData;
import singular.Singular;
import singular.SingularAttributeKey;
import singular.SingularConfig;
import singular.SingularEventName;

public class SingularHelper {

    private static final String SDK_KEY    = "YOUR_SINGULAR_SDK_KEY";
    private static final String SDK_SECRET = "YOUR_SINGULAR_SDK_SECRET";

    private static final String TAG = SingularHelper.class.getSimpleName();
    private static WeakReference<Activity> sActivity;
    /**
     * Incremented for each filled event, so the first event gets sn 1.
     */
    private static int sSN;

    /**
     * Adds player, distinct-ID, sequence and time fields to the caller's object, overwriting
     * attributes with the same names.
     */
    private static void fillEvent(JSONObject event) throws JSONException {
        event.put("player_id", AppHelper.getPlayerID());
        event.put("ta_id", ThinkingDataHelper.getDistinctID());
        event.put("sn", ++sSN);
        // Seconds, not milliseconds: 1234567 ms becomes 1234.
        event.put("stamp", System.currentTimeMillis()/1000);
    }

    /**
     * Returns null once the activity is collected; init must run first.
     */
    public static Activity getActivity() {
        return sActivity.get();
    }

    public static void init(Activity activity) {
        sActivity = new WeakReference(activity);
    }

    /**
     * The distinct ID is read once here and fixed in the config; without an activity nothing is
     * initialized.
     */
    public static void initSDK() {
        Activity activity = getActivity();
        if (activity == null) return;

        String taDistinctID = ThinkingDataHelper.getDistinctID();
        Log.d(TAG, "SingularHelper.initSDK: Singular.init started, taDistinctID[" + taDistinctID + "]");
        SingularConfig config = new SingularConfig(SDK_KEY, SDK_SECRET)
                .setDistinctId(taDistinctID)
                .withLoggingEnabled()
                .setLogLevel(1);
        Singular.init(activity, config);
        Log.d(TAG, "SingularHelper.initSDK: Singular.init ended");
    }

    public static void logAdmobPaidEvent(AdValue adValue) {
        Log.d(TAG, "SingularHelper.logAdmobPaid: Singular.adRevenue started");

        // AdMob reports micros, so 1500000 becomes 1.5 in the currency.
        ThreadHelper.handler.post(new Runnable() {
            @Override
            public void run() {
                Singular.adRevenue(new AdRevenueData(
                        "AdMob",
                        adValue.getCurrencyCode(),
                        (double)adValue.getValueMicros() / 1000000));
            }
        });
    }

    /**
     * All other logEvent variants end here. The shared fields are added on the handler thread, and
     * the event is still sent if adding them fails.
     */
    public static void logEvent(String eventName, final JSONObject event) {
        Log.d(TAG, "SingularHelper.logEvent: Singular.eventJSON started, eventName[" + eventName + "]");

        ThreadHelper.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    fillEvent(event);
                }
                catch (JSONException e) {
                    Log.e(TAG, "SingularHelper.logEvent: fillEvent failed, eventName[" + eventName + "], Exception: " + e);
                }

                Singular.eventJSON(eventName, event);
            }
        });
    }

    public static void logEvent(String eventName) {
        JSONObject att = new JSONObject();

        logEvent(eventName, att);
    }

    /**
     * A failed put is logged and the event is sent without that attribute.
     */
    public static void logEvent(String eventName, String eventKey, String eventValue) {
        JSONObject att = new JSONObject();
        try {
            att.put(eventKey, eventValue);
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEvent: att.put failed, eventName[" + eventName + "], eventKey[" + eventKey + "], Exception: " + e);
        }

        logEvent(eventName, att);
    }

    /**
     * eventJson must be a JSON object. Gson's object is converted to org.json through its string
     * form, and a conversion failure logs and drops the event.
     */
    public static void logEventJson(String eventName, String eventJson) {
        Gson gson = new Gson();

        JsonElement element = gson.fromJson(eventJson, JsonElement.class);
        JsonObject obj = element.getAsJsonObject();

        JSONObject att = null;
        try {
            att = new JSONObject(obj.toString());
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEvent: att.put failed, eventName[" + eventName + "], eventJson[" + eventJson + "], Exception: " + e);
            return;
        }

        logEvent(eventName, att);
    }

    /**
     * Sends Singular's standard login event with success set to true.
     */
    public static void logEventLogin() {
        JSONObject att = new JSONObject();
        try {
            att.put(SingularAttributeKey.sngAttrSuccess.toString(), true);
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEventLogin: att.put failed, eventKey[" + SingularAttributeKey.sngAttrSuccess.toString() + "], Exception: " + e);
        }
        logEvent(SingularEventName.sngLogin.toString(), att);
    }

    /**
     * Sends ScriptError with both versions and the message cut to 450 characters: a 600-character
     * message keeps its first 450, and a shorter one is kept whole.
     */
    public static void logEventScriptError(String gameVersion, String buildVersion, String value) {
        ThreadHelper.PrintThreadBelong(TAG + ".logEventScriptError");

        JSONObject att = new JSONObject();

        try {
            att.put("game_version", gameVersion);
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEventScriptError: att.put failed, gameVersion[" + gameVersion + "], Exception: " + e);
        }
        try {
            att.put("build_version", buildVersion);
        }
        catch (JSONException exception) {
            throw new RuntimeException(exception);
        }

        // Truncate to at most 450 characters
        int length = value.length();
        if (length > 450) {
            length = 450;
        }
        value = value.substring(0, length);
        try {
            att.put("value", value);
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEventScriptError: att.put failed, value[" + value + "], Exception: " + e);
        }

        logEvent("ScriptError", att);
    }

    /**
     * Records the player ID and distinct ID as ta_account_id and ta_distinct_id.
     */
    public static void logEventTARegistration() {
        JSONObject att = new JSONObject();

        try {
            att.put("ta_account_id", AppHelper.getPlayerID());
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEventTARegistration: att.put failed, ta_account_id[" + AppHelper.getPlayerID() + "], Exception: " + e);
        }

        try {
            att.put("ta_distinct_id", ThinkingDataHelper.getDistinctID());
        }
        catch (JSONException e) {
            Log.e(TAG, "SingularHelper.logEventTARegistration: att.put failed, ta_distinct_id[" + ThinkingDataHelper.getDistinctID() + "], Exception: " + e);
        }
        logEvent("ta_registration", att);
    }

    /**
     * price is in hundredths of the currency unit, so 499 becomes 4.99; the Purchase is passed
     * along to Singular's revenue call.
     */
    public static void logPurchase(final String productID, final String currency, final int price, final Purchase purchase) {
        final double amount = price / 100.0;
        Log.d(TAG, "SingularHelper.logPurchase: Singular.revenue started, productID[" + productID + "], currency[" + currency + "], price[" + price + "], amount[" + amount + "]");

        ThreadHelper.handler.post(new Runnable() {
            @Override
            public void run() {
                Singular.revenue(currency, amount, purchase);
            }
        });
    }

    /**
     * Sets the user ID directly on the calling thread, unlike the event methods.
     */
    public static void setCustomUserID(String customUserId) {
        Log.d(TAG, "SingularHelper.setCustomUserId: " + customUserId);
        Singular.setCustomUserId(customUserId);
    }
}
