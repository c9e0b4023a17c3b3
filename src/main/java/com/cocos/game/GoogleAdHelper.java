/*
 * Drives one rewarded ad from the Google Mobile Ads SDK for the Cocos game and reports earned
 * rewards back to its JavaScript side. The host calls init with the activity, then onCreate.
 * onCreate moves to the UI thread to initialize the SDK, and the first load starts once that
 * finishes. All state lives in static fields: sRewardedAd holds the single loaded ad, and the
 * flags stop loads or shows from overlapping. sIsRewardActivated and sEvalString carry a reward
 * from the earn callback to the dismiss callback. Every dismissal or failed show clears the ad and
 * starts the next load, so at most one ad is held at a time.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

public class GoogleAdHelper {
    private static final String TAG = GoogleAdHelper.class.getSimpleName();

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Non-null only between a successful load and the end of a show; isAdLoaded and _showAd both
     * treat null as no ad ready.
     */
    private static RewardedAd sRewardedAd;
    /**
     * Weak so the helper does not keep a destroyed activity alive; entry points check get() for
     * null and return silently.
     */
    private static WeakReference<Activity> sActivity;
    /**
     * Set before RewardedAd.load and cleared in both load callbacks, so calling loadRewardedAd
     * again while a request is pending does nothing.
     */
    private static boolean sIsLoading = false;
    /**
     * True from the call to show until dismissal or a failed show; blocks a second show of the
     * same ad.
     */
    private static boolean sIsShowing = false;
    /**
     * Set by the earn callback and read only on dismissal, so the game script runs after the
     * fullscreen ad has closed rather than while it is still on screen.
     */
    private static boolean sIsRewardActivated = false;
    /**
     * Script text built at earn time; it keeps adTag and customData from that show until
     * dismissal.
     */
    private static String sEvalString;

    /**
     * Precondition: init must have been called first, otherwise sActivity is null and this throws
     * NullPointerException; it returns null once the activity has been collected.
     */
    public static Activity getActivity() {

        return sActivity.get();

    }

    public static void init(Activity activity) {

        sActivity = new WeakReference<>(activity);

    }

    /**
     * The load is chained into the completion listener, so no ad request goes out before the SDK
     * finishes initializing.
     */
    private static void initSDK() {
        ThreadHelper.PrintThreadBelong(TAG + ".initSDK()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, "GoogleAdHelper.initSDK: MobileAds.initialize started" +
                ", Version: " + MobileAds.getVersion());
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "GoogleAdHelper.initSDK: onInitializationComplete" +
                        ", MobileAds.initialize succeed" +
                        ", Version: " + MobileAds.getVersion());
                // Leaves child-directed treatment unspecified; it is applied before the first
                // load, so every request from loadRewardedAd uses this configuration.
                RequestConfiguration requestConfiguration =
                        new RequestConfiguration.Builder()
                                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                                .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                loadRewardedAd();
            }
        });
    }

    public static boolean isAdLoaded() {
        ThreadHelper.PrintThreadBelong(TAG + ".isAdLoaded()");
        return sRewardedAd != null;
    }

    /**
     * Idempotent: returns early when an ad is already held or a request is in flight, so the
     * dismiss, failure and retry paths can call it unconditionally.
     */
    private static void loadRewardedAd() {
        ThreadHelper.PrintThreadBelong(TAG + ".loadRewardedAd()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (sRewardedAd != null) {
            Log.d(TAG, "GoogleAdHelper.loadRewardedAd: Ad is loaded" +
                    ", UnitID[" + AD_UNIT_ID + "]");
            return;
        }
        if (sIsLoading) {
            Log.d(TAG, "GoogleAdHelper.loadRewardedAd: Ad is being loaded" +
                    ", UnitID[" + AD_UNIT_ID + "]");
            return;
        }
        Log.d(TAG, "GoogleAdHelper.loadRewardedAd: start loading Ad" +
                ", UnitID[" + AD_UNIT_ID + "]");
        sIsLoading = true;
        RewardedAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                String adUnitId = rewardedAd.getAdUnitId();
                Log.d(TAG, "GoogleAdHelper.loadRewardedAd: onAdLoaded" +
                        ", Ad loaded" +
                        ", UnitID[" + adUnitId + "]");
                // Storing the ad here is what makes isAdLoaded return true and lets _showAd
                // proceed.
                sRewardedAd = rewardedAd;
                sIsLoading = false;
                // The paid-event listener only logs the AdValue reported for this ad.
                sRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        Log.d(TAG, " GoogleAdHelper.onPaidEvent: AdValue : " + adValue.toString());
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e(TAG, "GoogleAdHelper.loadRewardedAd: onAdFailedToLoad" +
                        ", Ad loading failed, wait for reconnecting" +
                        ", Error: " + loadAdError.getMessage());
                ThreadHelper.PrintThreadBelong(TAG + ".loadRewardedAd.onAdFailedToLoad");
                // sIsLoading must be cleared here, because loadRewardedAd returns early while it
                // is true and the retry below would then do nothing.
                sRewardedAd = null;
                sIsLoading = false;
                // Retries after 5000 ms for as long as loads keep failing, each retry passing
                // through loadRewardedAd's guards again; new Handler() binds to the looper of the
                // thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "GoogleAdHelper.loadRewardedAd: onAdFailedToLoad" +
                                ", reconnecting");
                        loadRewardedAd();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Must follow init; posts initSDK to the UI thread and does nothing if the activity is already
     * gone.
     */
    public static void onCreate() {
        ThreadHelper.PrintThreadBelong(TAG + ".onCreate()");
        Activity activity = getActivity();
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

    /**
     * Assumes sRewardedAd is non-null; _showAd calls this only after checking that, right before
     * show, so the callbacks attach to the ad about to be shown.
     */
    private static void setCallback() {
        sRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "GoogleAdHelper.setCallback: onAdClicked" +
                        ", Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "GoogleAdHelper.setCallback: onAdDismissedFullScreenContent" +
                        ", Ad dismissed fullscreen content");
                // Dropping the ad here keeps the same instance from being shown twice; the reload
                // at the end fetches a fresh one.
                sIsShowing = false;
                sRewardedAd = null;
                if (sIsRewardActivated && sEvalString != null) {
                    Log.d(TAG, "GoogleAdHelper.setCallback: onAdDismissedFullScreenContent" +
                            ", The user earned the reward" +
                            ", evalString:" + sEvalString);
                    // Copies the script into a local because sEvalString is set to null below,
                    // before the posted task runs on the game thread.
                    final String evalString = sEvalString;
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString(evalString);
                        }
                    });
                }
                // Reward state is reset whether or not a reward was earned, so an ad closed
                // without a reward never carries an old script into the next show.
                sIsRewardActivated = false;
                sEvalString = null;
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "GoogleAdHelper.setCallback: onAdFailedToShowFullScreenContent" +
                        ", Ad failed to show fullscreen content");
                // No reward script runs on this path; the ad is dropped and a new load is
                // requested.
                sIsShowing = false;
                sRewardedAd = null;
                ThreadHelper.PrintThreadBelong(TAG + ".setCallback.onAdFailedToShowFullScreenContent");
                loadRewardedAd();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "GoogleAdHelper.setCallback: onAdImpression" +
                        ", Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "GoogleAdHelper.setCallback: onAdShowedFullScreenContent" +
                        ", AD showed fullscreen content");
            }
        });
    }

    /**
     * Returns without showing when no ad is loaded or one is already showing; in either case the
     * game side gets no callback, only a log line.
     */
    private static void _showAd(int adTag, String customData) {
        ThreadHelper.PrintThreadBelong(TAG + "._showAd()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (sRewardedAd == null) {
            Log.d(TAG, "GoogleAdHelper._showAd: Ad wasn't ready yet" +
                    ", adTag[" + adTag + "]" +
                    ", customData[" + customData + "]" +
                    ", UnitID[" + AD_UNIT_ID + "]");
            return;
        }
        if (sIsShowing) {
            Log.d(TAG, "GoogleAdHelper._showAd: Ad is being shown now" +
                    ", adTag[" + adTag + "]" +
                    ", customData[" + customData + "]" +
                    ", UnitID[" + AD_UNIT_ID + "]");
            return;
        }
        Log.d(TAG, "GoogleAdHelper._showAd: start showing Ad" +
                ", adTag[" + adTag + "]" +
                ", customData[" + customData + "]" +
                ", UnitID[" + AD_UNIT_ID + "]");
        // Set before show so that a second showAd queued on the UI thread sees the flag and
        // returns.
        sIsShowing = true;
        setCallback();
        sRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                Log.d(TAG, "GoogleAdHelper._showAd: OnUserEarnedRewardListener" +
                        ", The user earned the reward" +
                        ", RewardType[" + rewardType + "]" +
                        ", RewardAmount[" + rewardAmount + "]" +
                        ", adTag[" + adTag + "]" +
                        ", customData[" + customData + "]" +
                        ", UnitID[" + AD_UNIT_ID + "]");
                // Escape customData so it stays inside the single-quoted script literal.
                String escapedData = String.valueOf(customData).replace("\\", "\\\\").replace("'", "\\'");
                // Example: adTag 3 and customData it's give GoogleAdHelper.OnAdAward(3, 'it\'s');
                // a null customData becomes the text null through String.valueOf.
                sEvalString = "GoogleAdHelper.OnAdAward(" + Integer.toString(adTag) + ", '" + escapedData + "')";
                sIsRewardActivated = true;
                ThreadHelper.PrintThreadBelong(TAG + ".onUserEarnedReward()");
            }
        });
    }

    /**
     * Entry point for the game side; both arguments are final so the posted Runnable and the
     * reward listener can capture them.
     */
    public static void showAd(final int adTag, final String customData) {
        ThreadHelper.PrintThreadBelong(TAG + ".showAd()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showAd(adTag, customData);
            }
        });
    }
}
