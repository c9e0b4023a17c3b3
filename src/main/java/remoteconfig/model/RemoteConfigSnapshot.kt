/*
 * One merchant's remote settings as read at activation: web-view payment, feature flags, the plus
 * banner and the retry policy. A value that was missing or unreadable is null.
 */
package remoteconfig.model

import com.yandex.pay.inapps.core.finances.FinancialAmount

data class RemoteConfigSnapshot(
    val webview: WebviewConfig,
    val featureFlags: FeatureFlags,
    val banner: BannerConfig,
    val retryPolicy: RetryPolicyConfig,
)

data class WebviewConfig(
    val forceTordeTia: Boolean?,
    val userAgent: String?,
    val clientId: String?,
    val contractVersion: String?,
)

data class FeatureFlags(
    val userBankPaymentTokensEnabled: Boolean?,
    val featureTrialAndToggle: Boolean?,
    val splitPaymentEnabled: Boolean?,
    val cashbackV2Enabled: Boolean?,
)

data class BannerConfig(
    val trialPeriod: Long?,
    val priceString: FinancialAmount?,
    val bonusPoints: Long?,
    val withoutPlusMessage: String?,
    val offerText: String?,
)

data class RetryPolicyConfig(
    val initialDelayMs: Long?,
    val maxAttempts: Int?,
)
