/*
 * Checks that RemoteConfigComponent serves defaults until the remote config has synced and the
 * server's values afterwards. With three fetches set to fail, the first synced read returns null
 * and the retry policy keeps its defaults. The next read returns the card vault built from the
 * server's values, the policy takes the server's retry count and timeout, and the reporter records
 * one failed sync followed by one success.
 */
package app.di

import app.analytics.EventReporter
import app.tordetia.CardVault
import app.tordetia.RetryPolicy
import com.yandex.varioqub.config.Varioqub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remoteconfig.RemoteConfigRepository

@RunWith(RobolectricTestRunner::class)
class RemoteConfigComponentTest {

    /**
     * Collects the isSuccess flag of each sync the component reports, in the order reported.
     */
    private val synced = mutableListOf<Boolean>()
    private val component = RemoteConfigComponent(
        RemoteConfigRepository(RuntimeEnvironment.getApplication()),
        "merchant-remote",
        object : EventReporter {
            override fun sendConfigSynced(syncTime: Long, isSuccess: Boolean) {
                synced += isSuccess
            }
        },
    )

    @Test
    fun `the merchant's settings and retry policy come from the remote config once it is synced`() = runBlocking {
        Varioqub.serverValues = mapOf(
            "user_bank_payment_tokens_enabled" to "true",
            "retry_policy_max_retries" to "5",
            "retry_policy_timeout_ms" to "200",
        )
        Varioqub.failingFetches = 3
        assertNull(component.synced { cardVault })
        assertEquals(RetryPolicy(maxRetries = 3, nextDelay = 1_000), component.retryPolicyConfig)

        assertEquals(CardVault(isActive = true), component.synced { cardVault })
        assertEquals(RetryPolicy(maxRetries = 5, nextDelay = 200), component.retryPolicyConfig)
        assertEquals(listOf(false, true), synced)
    }
}
