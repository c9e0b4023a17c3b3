/*
 * The remote config of one payment session, written by hand as the DI generator would write the
 * payment component: the merchant's settings as the remote-config SDK last gave them (downloaded
 * on sync, once per merchant). Until a download succeeds each setting is null, so its callers keep
 * their own behaviour, and the retry policy is the default one.
 */
package app.di

import app.analytics.EventReporter
import app.tordetia.CardVault
import app.tordetia.NetworkClient
import app.tordetia.OrderService
import app.tordetia.RetryPolicy
import app.tordetia.Tokenizer
import app.tordetia.TordeTiaConfig
import kotlinx.coroutines.delay
import pay.component.PayComponent
import pay.component.PayComponent.FeatureFlag
import remoteconfig.model.RemoteConfigSnapshot
import sdk.RemoteConfigProvider

internal class RemoteConfigComponent(
    private val remoteConfig: RemoteConfigProvider,
    private val merchantId: String,
    private val eventReporter: EventReporter,
) : PayComponent {

    @Volatile
    private var snapshot: RemoteConfigSnapshot? = null

    /** Downloads the merchant's settings unless they are here, and reports how the sync went. */
    suspend fun sync() {
        if (snapshot != null) return
        val start = System.currentTimeMillis()
        snapshot = remoteConfig.getConfig(merchantId)
        eventReporter.sendConfigSynced(System.currentTimeMillis() - start, snapshot != null)
    }

    override fun getOrderService() = snapshot?.let { OrderService(needsRefresh = it.featureFlags.splitPaymentEnabled == true) }

    override fun getNetworkClient() = snapshot?.let { NetworkClient(flag(it.featureFlags.cashbackV2Enabled)) }

    override fun getCardVault() = snapshot?.let { CardVault(isActive = it.featureFlags.userBankPaymentTokensEnabled == true) }

    override fun getTokenizer() = snapshot?.let { Tokenizer(isEnabled = it.featureFlags.featureTrialAndToggle == true) }

    override fun getAuthorizer() = snapshot?.webview?.let {
        TordeTiaConfig(it.forceTordeTia == true, it.userAgent.orEmpty(), it.clientId.orEmpty(), it.contractVersion.orEmpty())
    }

    /** A request waits for the network up to 3 times, a second apart, unless the config says otherwise. */
    override fun getRetryPolicyConfig() = RetryPolicy(
        maxRetries = snapshot?.retryPolicy?.maxAttempts ?: 3,
        nextDelay = snapshot?.retryPolicy?.initialDelayMs ?: 1_000,
    )

    /** Runs the suspending block, and again after each failure while the retry policy allows. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun executeWithRetry(block: Function1<Any?, Any?>): Any? {
        val action = block as suspend () -> Any?
        val policy = retryPolicyConfig
        var result = runCatching { action() }
        repeat(policy.maxRetries) {
            if (result.isSuccess) return result.getOrThrow()
            delay(policy.nextDelay)
            result = runCatching { action() }
        }
        return result.getOrThrow()
    }

    private fun flag(enabled: Boolean?): FeatureFlag = if (enabled == true) FeatureFlag.EnabledFlag.INSTANCE else FeatureFlag.DisabledFlag.INSTANCE
}

/** Reads [read] from the remote config once it has been synced for this session. */
internal suspend fun <T> PayComponent.synced(read: PayComponent.() -> T): T {
    (this as? RemoteConfigComponent)?.sync()
    return read()
}
