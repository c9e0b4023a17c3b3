/*
 * Stand-in for the attribution SDK that the game imports as package singular (not served, and no
 * attribution backend here): each event, revenue and user id is written to the device log under
 * the tag Singular.
 */
package singular;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

public class Singular {
    private static final String TAG = "Singular";

    public static void init(Context context, SingularConfig config) {
        Log.i(TAG, "init: distinct id " + config.distinctId);
    }

    public static void eventJSON(String name, JSONObject attributes) {
        Log.i(TAG, "event: " + name + " " + attributes);
    }

    public static void revenue(String currency, double amount, Purchase purchase) {
        Log.i(TAG, "revenue: " + amount + " " + currency + " " + purchase.getOriginalJson());
    }

    public static void adRevenue(AdRevenueData data) {
        Log.i(TAG, "ad revenue: " + data.revenue + " " + data.currency + " from " + data.network);
    }

    public static void setCustomUserId(String userId) {
        Log.i(TAG, "user: " + userId);
    }
}
