/*
 * Stand-in for the mobile ads SDK's rewarded ad (no ad network is reached from here). Every load
 * is filled, on the main thread. show reports the ad shown and its impression at once; the ad
 * then runs for AD_MILLIS, after which the viewer earns the reward (unless test code clears
 * viewerWatchesToEnd) and the ad is dismissed. An ad shows once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static final long AD_MILLIS = 15_000;
    public static boolean viewerWatchesToEnd = true;

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        main.post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback shownCallback = callback;
        if (shown) {
            shownCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        shownCallback.onAdShowedFullScreenContent();
        shownCallback.onAdImpression();
        main.postDelayed(() -> {
            if (viewerWatchesToEnd) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    public int getAmount() {
                        return 1;
                    }

                    public String getType() {
                        return "reward";
                    }
                });
            }
            shownCallback.onAdDismissedFullScreenContent();
        }, AD_MILLIS);
    }
}
