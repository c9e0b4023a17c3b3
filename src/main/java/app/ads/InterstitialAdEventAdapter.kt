/*
 * Forwards Yandex interstitial ad events to a Google mediation interstitial callback, each
 * listener event to its counterpart. Only show failures need the ErrorConverter, which translates
 * the Yandex AdError into the callback's error type.
 */
package app.ads

import app.mediation.ErrorConverter
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

class InterstitialAdEventAdapter(
    private val interstitialAdCallback: MediationInterstitialAdCallback,
    private val errorConverter: ErrorConverter
) : InterstitialAdEventListener {

    override fun onAdDismissed() {
        interstitialAdCallback.onAdClosed()
    }

    override fun onAdClicked() {
        interstitialAdCallback.reportAdClicked()
    }

    override fun onAdImpression(data: ImpressionData?) {
        // Impression data is dropped, and only the fact of the impression is reported.
        interstitialAdCallback.reportAdImpression()
    }

    override fun onAdShown() {
        interstitialAdCallback.onAdOpened()
    }

    override fun onAdFailedToShow(adError: AdError) {
        interstitialAdCallback.onAdFailedToShow(
            errorConverter.convert(adError)
        )
    }
}
