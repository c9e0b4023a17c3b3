/* Stand-in for the mobile ads SDK's paid-event listener (see rewarded/RewardedAd). */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
