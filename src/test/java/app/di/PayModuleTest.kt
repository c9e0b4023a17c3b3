/*
 * Checks that PayModule's providers follow the chosen environment. The session config maps PROD to
 * the API's PROD and DEV to SANDBOX, and the merchant id provider reads the id from the config.
 * Shared preferences are kept apart per environment, so a value written under PROD is absent under
 * SANDBOX.
 */
package app.di

import app.environment.PayEnvironment
import app.session.SessionIdGenerator
import com.yandex.pay.inapps.YPayApiEnvironment
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.data.config.BoltConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayModuleTest {

    @Test
    fun sessionConfigAndPreferencesFollowTheEnvironment() {
        val merchant = MerchantData(MerchantId("m-1"), "Shop")
        // Both configs get one session id, so the environment is the only input that differs
        // between them.
        val sessionId = PayModule.provideSessionId(SessionIdGenerator())
        val prod = PayModule.provideSessionConfig(BoltConfig(merchant, PayEnvironment.PROD), sessionId)
        val dev = PayModule.provideSessionConfig(BoltConfig(merchant, PayEnvironment.DEV), sessionId)
        assertEquals(YPayApiEnvironment.PROD, prod.environment)
        assertEquals(YPayApiEnvironment.SANDBOX, dev.environment)
        assertEquals("m-1", PayModule.provideMerchantIdProvider(dev).merchantId)

        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the reads below already see the value.
        PayModule.provideSharedPreferences(context, PayEnvironment.PROD).edit().putString("k", "prod").commit()
        assertEquals(null, PayModule.provideSharedPreferences(context, PayEnvironment.SANDBOX).getString("k", null))
        assertEquals("prod", PayModule.provideSharedPreferences(context, PayEnvironment.PROD).getString("k", null))
    }
}
