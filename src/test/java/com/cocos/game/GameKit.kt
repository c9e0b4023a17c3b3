package com.cocos.game

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.Looper
import android.os.OutcomeReceiver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.cocos.lib.CocosHelper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Starts the game Activity and lets the helpers' start-up answers arrive. */
fun startGame(): AppActivity {
    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    idle()
    return activity
}

/** Runs what is due on the main thread, [after] from now, and on the helpers' event thread. */
fun idle(after: Duration = Duration.ZERO) {
    shadowOf(Looper.getMainLooper()).idleFor(after)
    shadowOf(ThreadHelper.handler.looper).idle()
}

/** The scripts that the game thread has run since the last call, waiting up to 10 s for [atLeast]. */
fun scripts(atLeast: Int = 0): List<String> {
    val out = mutableListOf<String>()
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (out.size < atLeast && System.nanoTime() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        CocosJavascriptJavaBridge.calls.poll(20, TimeUnit.MILLISECONDS)?.let { out += it }
    }
    val mark = "mark"
    CocosHelper.runOnGameThread { CocosJavascriptJavaBridge.evalString(mark) }
    while (true) {
        val script = CocosJavascriptJavaBridge.calls.poll(10, TimeUnit.SECONDS)
        if (script == null || script === mark) return out
        out += script
    }
}

/** The stand-in store sells [products] (gem_1 for $0.99), and the buyer pays only when [paid]. */
fun stockStore(paid: Boolean, products: List<ProductDetails> = listOf(ProductDetails("gem_1", "$0.99"))) {
    BillingClient.catalog.clear()
    BillingClient.catalog += products
    BillingClient.owned.clear()
    BillingClient.paid = paid
}

/** The device's credential service: it answers with [account], or that it holds none. */
@Implements(CredentialManager::class)
class DeviceAccount {
    companion object {
        var account: GoogleIdTokenCredential? = null
    }

    @Implementation
    fun getCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = account
        executor.execute {
            if (account == null) callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL))
            else callback.onResult(GetCredentialResponse(Credential(account.type, account.data)))
        }
    }
}
