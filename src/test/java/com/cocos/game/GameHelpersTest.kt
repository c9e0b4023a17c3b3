package com.cocos.game

import android.content.DialogInterface
import com.android.billingclient.api.BillingClient
import com.facebook.FacebookSdk
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.gms.ads.rewarded.RewardedAd
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The DeviceAccount shadow replaces the credential service, so sign-in answers from the account
 * each test sets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccount::class])
class GameHelpersTest {

    /**
     * This clears the catalog and the owned purchases, so nothing carries over to the next test.
     */
    @After
    fun closeStore() = stockStore(paid = false)

    @Test
    fun `a paid purchase is verified by the script, then consumed and logged as revenue`() {
        stockStore(paid = true)
        startGame()
        // Product ids go in as a JSON array string. The price is only available after idle lets
        // the store's answer arrive.
        GooglePayHelper.queryProductDetail("[\"gem_1\"]")
        idle()
        assertEquals("$0.99", GooglePayHelper.getPrice("gem_1"))

        // A numeric order id such as 1001 is expected unquoted in the verify call, followed by the
        // purchase data as a string.
        assertTrue(GooglePayHelper.startPurchase("1001", "gem_1"))
        val verify = scripts(1).single()
        assertTrue(verify, verify.startsWith("GooglePayHelper.VerifyPurchase(1001, \""))
        // The token consumed below is taken from the purchase's own JSON, as the script would
        // receive it.
        val token = JSONObject(BillingClient.owned.single().originalJson).getString("purchaseToken")

        // The amount is in hundredths: 99 with USD is expected to be logged as revenue "0.99 USD".
        GooglePayHelper.consumePurchase(token, "gem_1", "USD", 99)
        idle()
        assertTrue(BillingClient.owned.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("Singular").any { it.msg.startsWith("revenue: 0.99 USD") })
    }

    @Test
    fun `a watched rewarded ad awards the script once it is closed`() {
        startGame()
        assertTrue(GoogleAdHelper.isAdLoaded())
        GoogleAdHelper.showAd(3, "it's")
        // Time is advanced by the ad's full length so the ad ends and closes; the award is only
        // sent at that point.
        idle(Duration.ofMillis(RewardedAd.AD_MILLIS))
        // The data is placed in single quotes, so its apostrophe reaches the script escaped as \'.
        assertEquals(listOf("GoogleAdHelper.OnAdAward(3, 'it\\'s')"), scripts(1))
    }

    @Test
    fun `sign-in answers the script with the account's token, or that it failed`() {
        startGame()
        DeviceAccount.account = GoogleIdTokenCredential("user-1", "token-1", null, null, null, null, null)
        GoogleLoginHelper.signIn()
        // The callback receives the id token first and the user id second.
        assertEquals(listOf("GoogleLoginHelper.OnSignIn(\"token-1\",\"user-1\");"), scripts(1))

        DeviceAccount.account = null
        GoogleLoginHelper.bind()
        // With no account on the device, bind reports OnBindFailed instead of a token.
        assertEquals(listOf("GoogleLoginHelper.OnBindFailed()"), scripts(1))
    }

    @Test
    fun `attribution events carry the player, the analytics id, a sequence number and a time`() {
        startGame()
        AppHelper.setPlayerID("p7")
        // Idling lets the player id reach the helpers before any event is logged.
        idle()
        val singular = JSONObject()
        // logEvent fills the passed JSON object or map in place, which is why the same objects are
        // inspected afterwards.
        SingularHelper.logEvent("level_up", singular)
        val appsFlyer = HashMap<String, Any>()
        AppsFlyerHelper.logEvent("level_up", appsFlyer)
        idle()
        assertEquals("p7", singular.getString("player_id"))
        // ta_id must equal the analytics SDK's distinct id.
        assertEquals(ThinkingDataHelper.getDistinctID(), singular.getString("ta_id"))
        assertTrue(singular.has("sn") && singular.has("stamp"))
        assertEquals("p7", appsFlyer["player_id"])
        assertTrue(appsFlyer.keys.containsAll(listOf("ta_id", "sn", "stamp")))
    }

    @Test
    fun `a script error is reported to crash reporting and analytics with the player id`() {
        startGame()
        AppHelper.setPlayerID("p9")
        idle()
        // The arguments are the script location, the message and the stack.
        AppHelper.handleException("main.js:1", "boom", "at main")
        idle()
        // The crash report is expected to begin with the player id, and the analytics event should
        // be named script_error and carry the message.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg.startsWith("non-fatal: PlayerID: p9") })
        assertTrue(ShadowLog.getLogsForTag("TDAnalytics").any { it.msg.contains("script_error") && it.msg.contains("boom") })
        assertTrue(ShadowLog.getLogsForTag("TapDB").any { it.msg == "user: p9" })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Pressing the positive button should close the error dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun `the game Activity starts the social SDK`() {
        startGame()
        // Starting the Activity alone is expected to initialise the social SDK fully.
        assertTrue(FacebookSdk.isFullyInitialized())
    }
}
