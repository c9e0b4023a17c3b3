package com.cocos.game

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The game's start command (README, "Game"): starts the game Activity and calls the helpers as the
 * game's scripts would, one step per name in the system property steps (all by default), printing
 * the script calls that come back and what the stand-in SDKs were given. As test code, it lets the
 * stand-in store's buyer pay and gives the device a Google account. The steps' input comes from the
 * system properties products ("<id>:<price>" comma separated: stocked in the store, their details
 * asked for), buy ("<orderId>:<productId>"), ad ("<tag>:<data>") and error
 * ("<location>|<message>|<stack>").
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccount::class])
class GameStart {

    @Test
    fun start() {
        val products = System.getProperty("products", "gem_1:$0.99").split(",").map { it.substringBefore(':') to it.substringAfter(':') }
        val (orderId, productId) = System.getProperty("buy", "1001:gem_1").split(":", limit = 2)
        val (adTag, adData) = System.getProperty("ad", "1:daily bonus").split(":", limit = 2)
        val (location, message, stack) = System.getProperty("error", "main.js:42|x is undefined|at update (main.js:42)").split("|", limit = 3)
        val steps = linkedMapOf<String, () -> Unit>(
            "details" to {
                GooglePayHelper.queryProductDetail(products.joinToString(",", "[", "]") { "\"${it.first}\"" })
                idle()
                products.forEach { println("  price of ${it.first}: " + GooglePayHelper.getPrice(it.first)) }
            },
            "buy" to {
                GooglePayHelper.startPurchase(orderId, productId)
                idle()
                println("  purchases owned after the store's answer: " + BillingClient.owned.size)
            },
            "ad" to {
                println("  ad loaded: " + GoogleAdHelper.isAdLoaded())
                GoogleAdHelper.showAd(adTag.toInt(), adData)
                idle(Duration.ofMillis(RewardedAd.AD_MILLIS))
            },
            "signin" to { GoogleLoginHelper.signIn() },
            "error" to {
                AppHelper.handleException(location, message, stack)
                idle()
                println("  dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().replace("\n", " | "))
            },
        )
        stockStore(paid = false, products.map { ProductDetails(it.first, it.second) })
        DeviceAccount.account = GoogleIdTokenCredential("player@example.com", "id-token-1", null, null, null, null, null)
        startGame()
        AppHelper.setPlayerID("player-1")
        idle()
        var seen = ShadowLog.getLogs().size
        for (name in System.getProperty("steps", steps.keys.joinToString(",")).split(",")) {
            println("> $name")
            steps.getValue(name)()
            scripts(if (name == "signin") 1 else 0).forEach { println("  script: $it") }
            val logs = ShadowLog.getLogs()
            logs.drop(seen).filter { it.tag in STAND_INS }.forEach { println("  ${it.tag}: ${it.msg.replace("\n", " | ")}") }
            seen = logs.size
        }
    }

    private companion object {
        val STAND_INS = setOf("Singular", "AppsFlyer", "FirebaseCrashlytics", "TDAnalytics", "TapDB")
    }
}
