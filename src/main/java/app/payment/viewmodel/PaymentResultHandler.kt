/*
 * Turns a payment result into one analytics event and then hands the result to the router, taking
 * it either from the caller or from the result repository.
 */
package app.payment.viewmodel

import analytics.event.PaymentEvent2
import app.metrica.MetricaReporter
import app.navigation5.Router
import com.yandex.pay.inapps.YPayResult
import paymentresult.PaymentResultRepository

internal class PaymentResultHandler(
    private val router: Router,
    private val metrica: MetricaReporter,
    private val resultRepository: PaymentResultRepository
) {

    fun handleResult(result: YPayResult) {
        reportPaymentResult(result)
        router.setResult(result)
    }

    fun handleSavedResult() {
        val result = resultRepository.result
        reportPaymentResult(result)
        router.setResult(result)
    }

    private fun reportPaymentResult(result: Any?) {
        // Any value that is not a cancelled, failed or successful YPayResult, including null from
        // the repository, is counted as PayAuth.
        val resultEvent = when (result) {
            is YPayResult.Cancelled -> PaymentEvent2.PayCancel
            is YPayResult.Failure -> PaymentEvent2.PayFailure

            is YPayResult.Success -> PaymentEvent2.PaySuccess
            else -> PaymentEvent2.PayAuth
        }
        metrica.sendEvent(resultEvent)
    }
}
