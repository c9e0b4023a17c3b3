package com.cocos.game

import android.content.DialogInterface
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.ads.rewarded.RewardedAd
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameRulesTest {

    @After
    fun reset() {
        stockStore(paid = false)
        GooglePayHelper.setLogin(false)
        RewardedAd.viewerWatchesToEnd = true
    }

    @Test
    fun `only a paid purchase reaches the script, and consume takes the cached purchase by token or else by product`() {
        // The unpaid buyer makes the first purchase stop at the store, so no verify call reaches
        // the script.
        stockStore(paid = false)
        BillingClient.catalog += ProductDetails("gem_2", "$1.99")
        startGame()
        GooglePayHelper.queryProductDetail("[\"gem_2\"]")
        idle()
        GooglePayHelper.startPurchase("6", "gem_2")
        idle()
        // With no minimum, scripts() waits only for its own marker on the game thread, so an empty
        // list means nothing else was queued.
        assertEquals(emptyList<String>(), scripts())

        BillingClient.paid = true
        // The player id is set before the paid purchase because the store receives a hash of it as
        // the account id.
        AppHelper.setPlayerID("p1")
        idle()
        GooglePayHelper.startPurchase("order-7", "gem_2")
        assertTrue(scripts(1).single().startsWith("GooglePayHelper.VerifyPurchase(\"order-7\", \""))
        val bought = JSONObject(BillingClient.owned.single().originalJson)
        // The account id sent to the store is the SHA256 of "p1", never the raw player id.
        assertEquals(Encrypt().SHA256("p1"), bought.getString("obfuscatedAccountId"))

        // A token that matches no cached purchase consumes nothing, so the one purchase stays
        // owned.
        GooglePayHelper.consumePurchase("no-such-token", "gem_2", "USD", 199)
        idle()
        assertEquals(1, BillingClient.owned.size)
        // Signing in again re-reads the purchase that is still owned and sends it for verification.
        GooglePayHelper.setLogin(true)
        assertTrue(scripts(1).single().startsWith("GooglePayHelper.VerifyPurchase(\"order-7\", "))

        // An empty token falls back to the product id gem_2, which finds the owned purchase and
        // consumes it.
        GooglePayHelper.consumePurchase("", "gem_2", "USD", 199)
        idle()
        assertTrue(BillingClient.owned.isEmpty())
    }

    @Test
    fun `the reward reaches the script once the ad is closed, only if earned, and a new ad is loaded`() {
        // One full ad length; idling this long lets a shown ad end and close.
        val ad = Duration.ofMillis(RewardedAd.AD_MILLIS)
        startGame()
        GoogleAdHelper.showAd(1, "a")
        idle()
        // A second showAd while the first ad is still open is expected to be dropped: only tag 1
        // is awarded later.
        GoogleAdHelper.showAd(2, "b")
        idle()
        assertEquals(emptyList<String>(), scripts())
        idle(ad)
        assertEquals(listOf("GoogleAdHelper.OnAdAward(1, 'a')"), scripts(1))
        // After the ad closes, a new one is expected to be loaded and ready.
        assertTrue(GoogleAdHelper.isAdLoaded())

        // The viewer leaves early, so ad 3 closes without any award reaching the script.
        RewardedAd.viewerWatchesToEnd = false
        GoogleAdHelper.showAd(3, "c")
        idle(ad)
        assertEquals(emptyList<String>(), scripts())
        RewardedAd.viewerWatchesToEnd = true
        GoogleAdHelper.showAd(4, "d")
        idle(ad)
        assertEquals(listOf("GoogleAdHelper.OnAdAward(4, 'd')"), scripts(1))
    }

    @Test
    fun `a burst of script errors is all reported but shows one dialog until it is confirmed`() {
        startGame()
        AppHelper.handleException("a.js", "first", "s1")
        AppHelper.handleException("b.js", "second", "s2")
        idle()
        // Two errors before any confirmation give one shown dialog, while both are still reported
        // as non-fatal.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseCrashlytics").count { it.msg.startsWith("non-fatal:") })

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        AppHelper.handleException("c.js", "third", "s3")
        idle()
        // getShownDialogs counts every dialog shown in the test, so 2 means a new dialog appeared
        // once the first was confirmed.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size)
        // The second dialog is confirmed too, so none stays open at the end of the test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }
}
