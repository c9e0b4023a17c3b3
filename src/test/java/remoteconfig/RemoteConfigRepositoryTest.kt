/*
 * Checks that RemoteConfigRepository downloads a merchant's config through Varioqub, retries a
 * failing fetch, caches each merchant's snapshot and parses the server's strings into typed
 * fields. A field is left null when its string cannot be read. Before each test the server answers
 * with the same six values and no fetch fails. The tests read Varioqub.fetchCount and
 * clientFeatures to see what was asked.
 */
package remoteconfig

import com.yandex.pay.inapps.core.finances.FinancialAmount
import com.yandex.varioqub.config.Varioqub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remoteconfig.model.BannerConfig
import remoteconfig.model.FeatureFlags
import remoteconfig.model.RemoteConfigSnapshot
import remoteconfig.model.RetryPolicyConfig
import remoteconfig.model.WebviewConfig

@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest {
    private val repository = RemoteConfigRepository(RuntimeEnvironment.getApplication())

    @Before
    fun server() {
        Varioqub.failingFetches = 0
        // The snapshot below expects TRUE and 3s to be read as null, 199.00 as FinancialAmount
        // 199, and the timeout as the initial delay.
        Varioqub.serverValues = mapOf(
            "force_webview_payment" to "true",
            "webview_user_agent" to "PayForm/1",
            "feature_cashback_v2_enabled" to "TRUE",
            "retry_policy_timeout_ms" to "5000",
            "retry_policy_max_retries" to "3s",
            "banner_plus_price" to "199.00",
        )
    }

    @Test
    fun `a download gives up after three failed fetches and is tried again on the next call`() = runBlocking {
        val before = Varioqub.fetchCount
        Varioqub.failingFetches = 3
        // Three failures in a row give null after exactly three fetches, and nothing is cached.
        assertNull(repository.getConfig("m1"))
        assertEquals(3, Varioqub.fetchCount - before)

        // Two failures and then a success: the next call fetches three more times, 6 in all, and
        // returns the snapshot.
        Varioqub.failingFetches = 2
        val config = repository.getConfig("m1")

        assertEquals(6, Varioqub.fetchCount - before)
        assertEquals(
            RemoteConfigSnapshot(
                WebviewConfig(forceTordeTia = true, userAgent = "PayForm/1", clientId = null, contractVersion = null),
                FeatureFlags(null, null, null, cashbackV2Enabled = null),
                BannerConfig(null, FinancialAmount("199"), null, null, null),
                RetryPolicyConfig(initialDelayMs = 5000, maxAttempts = null),
            ),
            config,
        )
    }

    @Test
    fun `each merchant's config is downloaded once, with that merchant's id`() = runBlocking {
        val first = repository.getConfig("m1")
        val fetches = Varioqub.fetchCount
        // The server values change after m1 is cached, so m1 must come back as the same object
        // with no new fetch.
        Varioqub.serverValues = mapOf("retry_policy_max_retries" to "9")

        assertSame(first, repository.getConfig("m1"))
        assertEquals(fetches, Varioqub.fetchCount)

        val second = repository.getConfig("m2")!!
        // m2 is fetched under its own merchant_id and sees only the new value: max retries 9 and
        // no timeout.
        assertEquals("m2", Varioqub.clientFeatures["merchant_id"])
        assertEquals(RetryPolicyConfig(initialDelayMs = null, maxAttempts = 9), second.retryPolicy)
    }
}
