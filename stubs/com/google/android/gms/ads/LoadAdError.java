/* Stand-in for the mobile ads SDK's load error (see rewarded/RewardedAd). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message, "com.google.android.gms.ads");
    }
}
