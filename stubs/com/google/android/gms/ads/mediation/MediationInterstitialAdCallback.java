// Stand-in for the mediation SDK's interstitial callback (outside code, not served by the
// registry): the events that an adapter reports to the mediation host.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdClicked();

    void reportAdImpression();

    void onAdFailedToShow(AdError adError);
}
