package payment.flow

import android.app.Activity
import app.payments.ConstructorId
import app.payments.SplitPlan
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.core.finances.FinancialAmount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.host.PayHost
import pay.host.startSignedIn

/** The payment run, from Pay on the sheet (the shared view model's start) to its result. */
@RunWith(RobolectricTestRunner::class)
class PaymentRunTest {
    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    /** Signs in on the splash, which opens the sheet's route, and presses Pay as the sheet does. */
    private fun pay(order: String, splitPlan: SplitPlan? = null) {
        host.startSignedIn(order, "990.00")
        host.pay(splitPlan)
        host.settle()
    }

    @Test
    fun `paying with a saved card that the bank refuses shows the failure result, and back gives the failure to the host`() {
        pay("order-21")
        assertEquals(FAIL_RESULT, host.destination())

        host.back()
        host.settle()
        val shadow = shadowOf(host.activity)
        assertEquals(Activity.RESULT_FIRST_USER, shadow.resultCode)
        @Suppress("DEPRECATION")
        assertEquals(YPayResult.Failure("transaction error", null), shadow.resultIntent.getParcelableExtra<YPayResult>("result_key"))
    }

    @Test
    fun `a split payment asks for the code sent by text message`() {
        val plan = SplitPlan(ConstructorId("split-4"), FinancialAmount("0"), FinancialAmount("990.00"), emptyList(), true, termInMonths = 2, promoId = null)
        pay("order-22", plan)
        assertEquals(CODE_CHALLENGE, host.destination())
    }

    private companion object {
        const val FAIL_RESULT = "com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailFragment"
        const val CODE_CHALLENGE = "com.yandex.pay.inapps.presentation.features.paymentflow.tfacodechallenge.TfaCodeChallengeFragment"
    }
}
