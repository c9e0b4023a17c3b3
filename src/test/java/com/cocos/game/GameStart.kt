package com.cocos.game

import com.android.billingclient.api.BillingClient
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
 * stand-in store's buyer pay and gives the device a Google account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccount::class])
class GameStart {

    @Test
    fun start() {
        val steps = linkedMapOf<String, () -> Unit>(
            "details" to {
                GooglePayHelper.queryProductDetail("[\"gem_1\"]")
                idle()
                println("  price of gem_1: " + GooglePayHelper.getPrice("gem_1"))
            },
            "buy" to {
                GooglePayHelper.startPurchase("1001", "gem_1")
                idle()
                println("  purchases owned after the store's answer: " + BillingClient.owned.size)
            },
            "ad" to {
                println("  ad loaded: " + GoogleAdHelper.isAdLoaded())
                GoogleAdHelper.showAd(1, "daily bonus")
                idle(Duration.ofMillis(RewardedAd.AD_MILLIS))
            },
            "signin" to { GoogleLoginHelper.signIn() },
            "error" to {
                AppHelper.handleException("main.js:42", "x is undefined", "at update (main.js:42)")
                idle()
                println("  dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().replace("\n", " | "))
            },
        )
        stockStore(paid = false)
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
