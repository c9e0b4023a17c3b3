/* Stand-in for the mobile ads SDK's ad request (see rewarded/RewardedAd): no targeting. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
