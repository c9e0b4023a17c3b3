/*
 * Runnable example, left out of the normal test run: drives each ad adapter as the mediation host
 * would and prints what reaches the host's side.
 *   mvn -B test -Dtest=AdAdaptersExample
 */
package app.ads

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.mediation.ErrorConverter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.nativead.NativeAdView
import nativead.NativeAdViewBinder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.yandex.mobile.ads.common.AdError as SourceAdError

@RunWith(RobolectricTestRunner::class)
class AdAdaptersExample {

    @Test
    fun interstitial() {
        // The host's callback; the adapter is set as the source SDK's listener, which fires these.
        val listener = InterstitialAdEventAdapter(object : MediationInterstitialAdCallback {
            override fun onAdOpened() = println("host: interstitial opened")
            override fun onAdClosed() = println("host: interstitial closed")
            override fun reportAdClicked() = println("host: click reported")
            override fun reportAdImpression() = println("host: impression reported")
            override fun onAdFailedToShow(adError: AdError) =
                println("host: show failed, ${adError.code} '${adError.message}' in ${adError.domain}")
        }, ErrorConverter())
        listener.onAdShown()
        listener.onAdImpression(null)
        listener.onAdClicked()
        listener.onAdDismissed()
        listener.onAdFailedToShow(SourceAdError("ad already shown"))
    }

    @Test
    fun nativeAd() {
        // The host's layout: standard assets set on the NativeAdView, extra assets by id in the extras.
        val context = RuntimeEnvironment.getApplication()
        val adView = NativeAdView(context)
        adView.headlineView = TextView(context).also(adView::addView)
        adView.iconView = ImageView(context).also(adView::addView)
        val age = TextView(context).apply { id = View.generateViewId() }.also(adView::addView)
        val extras = Bundle().apply { putInt("age", age.id) }
        val provider = NativeAdViewBinder(extras).bind(adView)
        provider.views.forEach { (asset, view) -> println("provider: $asset=${view.javaClass.simpleName}") }
    }
}
