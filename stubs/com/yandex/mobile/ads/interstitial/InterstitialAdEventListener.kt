// Stand-in for the source ad SDK's interstitial event listener (outside code, not served by the
// registry): the events that the SDK sends while an interstitial is shown.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData

interface InterstitialAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(data: ImpressionData?)
}
