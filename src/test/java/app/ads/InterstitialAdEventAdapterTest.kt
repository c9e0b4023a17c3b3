/*
 * Checks that InterstitialAdEventAdapter passes each source-SDK ad event on to a
 * MediationInterstitialAdCallback. A recording callback appends one string for each call it gets.
 */
package app.ads

import app.mediation.ErrorConverter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import com.yandex.mobile.ads.common.AdError as SourceAdError

class InterstitialAdEventAdapterTest {
    /**
     * Tests compare the whole list, so both the order and the number of calls matter.
     */
    private val calls = mutableListOf<String>()
    private val adapter = InterstitialAdEventAdapter(object : MediationInterstitialAdCallback {
        override fun onAdOpened() { calls += "opened" }
        override fun onAdClosed() { calls += "closed" }
        override fun reportAdClicked() { calls += "clicked" }
        override fun reportAdImpression() { calls += "impression" }
        override fun onAdFailedToShow(adError: AdError) {
            calls += "failed ${adError.code} ${adError.message} ${adError.domain}"
        }
    }, ErrorConverter())

    @Test
    fun eachShowEventReachesTheMediationCallback() {
        adapter.onAdShown()
        adapter.onAdImpression(null)
        adapter.onAdClicked()
        adapter.onAdDismissed()
        // Each event maps one to one: shown to opened, impression to impression, clicked to
        // clicked, dismissed to closed.
        assertEquals(listOf("opened", "impression", "clicked", "closed"), calls)
    }

    @Test
    fun showFailureReachesTheCallbackAsConvertedError() {
        adapter.onAdFailedToShow(SourceAdError("ad expired"))
        // ErrorConverter turns the source error into code 0 with the same message and the domain
        // app.mediation.
        assertEquals(listOf("failed 0 ad expired app.mediation"), calls)
    }
}
