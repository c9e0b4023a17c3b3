/*
 * Stand-in for the mobile ads SDK (the served artifact holds no public classes, and no ad network
 * is reached from here): initialize reports completion on the main thread; see
 * rewarded/RewardedAd for the ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static String getVersion() {
        return "0.0.0";
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
