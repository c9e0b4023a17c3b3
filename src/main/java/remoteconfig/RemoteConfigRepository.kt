/*
 * Supplies a per-merchant snapshot of remote settings fetched through Varioqub. The constructor
 * initializes the global Varioqub client once. getConfig then works under a mutex: it checks the
 * cache, tags the request with client features for the merchant, fetches with retries, activates,
 * and builds the snapshot from four builders that read typed values by key. Varioqub is used as a
 * static object, so its client features and active values are shared state. The mutex keeps one
 * merchant's tagging, fetch and read from interleaving with another's within this repository.
 * Successful snapshots are cached by merchant id and failures are not.
 */
package remoteconfig

import android.content.Context
import amount.parser.AmountParser
import app.util.Logger
import app.util.isDebugBuild
import app.util.isInternalBuild
import com.yandex.varioqub.config.FetchError
import com.yandex.varioqub.config.OnFetchCompleteListener
import com.yandex.varioqub.config.Varioqub
import com.yandex.varioqub.config.VarioqubSettings
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import remoteconfig.model.BannerConfig
import remoteconfig.model.FeatureFlags
import remoteconfig.model.RemoteConfigSnapshot
import remoteconfig.model.RetryPolicyConfig
import remoteconfig.model.WebviewConfig
import sdk.RemoteConfigProvider
import sdk.SdkDebugFlags

class RemoteConfigRepository(
    private val context: Context,
) : RemoteConfigProvider {

    /**
     * Held for the whole of getConfig, including the suspended fetch, so calls run one after
     * another and the cache check and fill cannot race.
     */
    private val mutex = Mutex()
    /**
     * One snapshot per merchant id. Entries are only added, never removed here, so a merchant's
     * snapshot lasts as long as this repository.
     */
    private val configCache = mutableMapOf<String, RemoteConfigSnapshot>()

    init {
        // Picks one of four application ids from two flags; for example, a debug build that is
        // not internal gets VARIOQUB_ID_DEBUG, and an internal release build gets
        // VARIOQUB_ID_TESTING.
        val applicationId = if (isDebugBuild()) {
            if (isInternalBuild()) VARIOQUB_ID_DEBUG_TESTING else VARIOQUB_ID_DEBUG
        } else {
            if (isInternalBuild()) VARIOQUB_ID_TESTING else VARIOQUB_ID_RELEASE
        }
        val varioqubSettings =
            VarioqubSettings.Builder(applicationId)
                .withThrottleInterval(THROTTLE_INTERVAL_S)
                .build()
        // Runs once per repository instance, before any getConfig call can reach
        // Varioqub.fetchConfig.
        Varioqub.init(varioqubSettings, NoOpVarioqubConfigAdapter(), context)
    }

    /**
     * Turns each callback-based Varioqub fetch into a suspending Boolean. It returns true on the
     * first attempt whose listener reports success, and false when all attempts report errors.
     */
    private suspend fun fetchConfig(): Boolean {
        // up to three attempts, stops at the first success
        for (retry in 1..MAX_RETRY_FOR_REMOTE_CONFIG_DOWNLOAD) {
            val success = suspendCancellableCoroutine<Boolean> { continuation ->
                Varioqub.fetchConfig(object : OnFetchCompleteListener {
                    override fun onSuccess() {
                        Logger.log(TAG, "Config fetching success")
                        // Resuming a continuation that has already been resumed or cancelled
                        // throws, so a late or repeated callback is ignored instead.
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                    override fun onError(message: String, error: FetchError) {
                        Logger.log(TAG, "Config fetching error ($error) with message: $message")
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                })
            }
            if (success) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the cached snapshot when there is one; otherwise it fetches and returns a new
     * snapshot, or null when every fetch attempt failed. A null result leaves the cache untouched,
     * so the next call for that merchant tries the whole download again.
     */
    override suspend fun getConfig(merchantId: String): RemoteConfigSnapshot? =
        mutex.withLock {
            configCache[merchantId]?.let {
                return@withLock it
            }
            Logger.log(TAG, "Download config for merchantID = $merchantId")
            // Features left over from the previous merchant are removed first, so the fetch below
            // carries only this merchant's four features.
            Varioqub.clearClientFeatures()

            with(Varioqub) {
                putClientFeature(CLIENT_FEATURE_IS_INTERNAL, SdkDebugFlags.isInternal.toString())
                putClientFeature(CLIENT_FEATURE_SDK_VERSION, SDK_VERSION)
                putClientFeature(
                    CLIENT_FEATURE_HOST_APP_PACKAGE,
                    context.applicationContext.packageName
                )
                putClientFeature(CLIENT_FEATURE_MERCHANT_ID, merchantId)
            }


            // buildConfig runs only after activateConfig, so its reads follow the activation step;
            // the snapshot is cached only on this successful path.
            if (fetchConfig()) {
                Varioqub.activateConfig()
                return@withLock buildConfig().also {
                    configCache[merchantId] = it
                }
            }

            return@withLock null
        }


    /**
     * Builds all four parts from the currently active values. A key that is missing or unreadable
     * becomes a null field, not an error.
     */
    private fun buildConfig(): RemoteConfigSnapshot {
        val webviewConfig = buildWebviewConfig()
        val payment = buildFeatureFlags()
        val banner = buildBannerConfig()
        val retryPolicy = buildRetryPolicy()

        return RemoteConfigSnapshot(webviewConfig, payment, banner, retryPolicy)
    }


    private fun buildWebviewConfig(): WebviewConfig {
        return with(Varioqub) {
            WebviewConfig(
                forceTordeTia = getBooleanValue(REMOTE_CONFIG_KEY_FORCE_WEBVIEW_PAYMENT),
                userAgent = getStringValue(REMOTE_CONFIG_KEY_WEBVIEW_USER_AGENT),
                clientId = getStringValue(REMOTE_CONFIG_KEY_WEBVIEW_CLIENT_ID),
                contractVersion = getStringValue(REMOTE_CONFIG_KEY_WEBVIEW_CONTRACT_VERSION)
            )
        }
    }

    private fun buildFeatureFlags(): FeatureFlags = with(Varioqub) {
        FeatureFlags(
            userBankPaymentTokensEnabled = getBooleanValue(
                REMOTE_CONFIG_KEY_USER_BANK_PAYMENT_TOKENS
            ),
            featureTrialAndToggle = getBooleanValue(
                REMOTE_CONFIG_KEY_FEATURE_TRIAL_AND_TOGGLE
            ),
            splitPaymentEnabled = getBooleanValue(
                REMOTE_CONFIG_KEY_FEATURE_USER_DISCOUNT_SPLIT
            ),
            cashbackV2Enabled = getBooleanValue(
                REMOTE_CONFIG_KEY_FEATURE_CASHBACK_V2
            ),
        )
    }

    private fun buildBannerConfig(): BannerConfig = with(Varioqub) {
        BannerConfig(
            trialPeriod = getLongValue(REMOTE_CONFIG_KEY_BANNER_TRIAL_PERIOD),
            priceString = getStringValue(REMOTE_CONFIG_KEY_BANNER_PLUS_PRICE)?.let {
                AmountParser.parse(it)
            },
            bonusPoints = getLongValue(REMOTE_CONFIG_KEY_BANNER_BONUS_POINTS),
            withoutPlusMessage = getStringValue(REMOTE_CONFIG_KEY_BANNER_MESSAGE_AFTER_FIRST_OP),
            offerText = getStringValue(REMOTE_CONFIG_KEY_BANNER_OFFER_TEXT)
        )
    }

    private fun buildRetryPolicy(): RetryPolicyConfig = with(Varioqub) {
        RetryPolicyConfig(
            initialDelayMs = getLongValue(REMOTE_CONFIG_KEY_RETRY_POLICY_DELAY),
            maxAttempts = getLongValue(REMOTE_CONFIG_KEY_RETRY_POLICY_ATTEMPTS)?.toInt()
        )
    }


    /**
     * runCatching turns any exception thrown by getValue into null, so one bad key cannot abort
     * building the whole snapshot.
     */
    private fun Varioqub.getStringValue(name: String): String? = runCatching {
        getValue(name)?.value
    }.getOrNull()

    /**
     * Only text that parses as a whole Long counts; for example, "5000" gives 5000, while "5s" or
     * "" gives null.
     */
    private fun Varioqub.getLongValue(name: String): Long? = runCatching {
        getValue(name)?.value?.toLongOrNull()
    }.getOrNull()

    /**
     * toBooleanStrictOrNull accepts only the exact strings "true" and "false"; "TRUE", "1" or
     * "yes" all become null.
     */
    private fun Varioqub.getBooleanValue(name: String): Boolean? = runCatching {
        getValue(name)?.value?.toBooleanStrictOrNull()
    }.getOrNull()

    companion object {
        private const val TAG = "RemoteConfig"

        // webview, feature flags and retry policy
        private const val REMOTE_CONFIG_KEY_FORCE_WEBVIEW_PAYMENT = "force_webview_payment"
        private const val REMOTE_CONFIG_KEY_WEBVIEW_CLIENT_ID = "webview_client_id"
        private const val REMOTE_CONFIG_KEY_WEBVIEW_USER_AGENT = "webview_user_agent"
        private const val REMOTE_CONFIG_KEY_WEBVIEW_CONTRACT_VERSION = "webview_contract_version"
        private const val REMOTE_CONFIG_KEY_USER_BANK_PAYMENT_TOKENS = "user_bank_payment_tokens_enabled"
        private const val REMOTE_CONFIG_KEY_FEATURE_USER_DISCOUNT_SPLIT =
            "feature_user_discount_split"
        private const val REMOTE_CONFIG_KEY_FEATURE_TRIAL_AND_TOGGLE =
            "feature_trial_and_toggle"
        private const val REMOTE_CONFIG_KEY_FEATURE_CASHBACK_V2 =
            "feature_cashback_v2_enabled"
        private const val REMOTE_CONFIG_KEY_RETRY_POLICY_ATTEMPTS = "retry_policy_max_retries"
        private const val REMOTE_CONFIG_KEY_RETRY_POLICY_DELAY = "retry_policy_timeout_ms"

        // banner
        private const val REMOTE_CONFIG_KEY_BANNER_MESSAGE_AFTER_FIRST_OP =
            "banner_without_card_cashback"
        private const val REMOTE_CONFIG_KEY_BANNER_OFFER_TEXT = "banner_other_cashback"
        private const val REMOTE_CONFIG_KEY_BANNER_TRIAL_PERIOD = "banner_trial_period"
        private const val REMOTE_CONFIG_KEY_BANNER_PLUS_PRICE = "banner_plus_price"
        private const val REMOTE_CONFIG_KEY_BANNER_BONUS_POINTS = "banner_bonus_points"

        // client features
        private const val CLIENT_FEATURE_HOST_APP_PACKAGE = "host_app_package"
        private const val CLIENT_FEATURE_MERCHANT_ID = "merchant_id"
        private const val CLIENT_FEATURE_SDK_VERSION = "sdk_version"
        private const val CLIENT_FEATURE_IS_INTERNAL = "is_internal"

        private const val SDK_VERSION = "1.0.1"

        private const val VARIOQUB_ID_DEBUG_TESTING = "appmetrica.APP_ID_1"
        private const val VARIOQUB_ID_DEBUG = "appmetrica.APP_ID_2"
        private const val VARIOQUB_ID_TESTING = "appmetrica.APP_ID_3"
        private const val VARIOQUB_ID_RELEASE = "appmetrica.APP_ID_4"

        // Number of fetch attempts per getConfig call. There is no delay between attempts.
        private const val MAX_RETRY_FOR_REMOTE_CONFIG_DOWNLOAD = 3

        // Throttle interval passed to VarioqubSettings, in seconds.
        private const val THROTTLE_INTERVAL_S = 1L
    }
}
