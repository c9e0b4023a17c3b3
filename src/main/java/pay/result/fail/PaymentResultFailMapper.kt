/*
 * Turns a transaction state into fail-screen data. Any Error state counts as an error, and its
 * exception becomes the reason code only when it is a polling failure; otherwise the reason code
 * is null.
 */
package pay.result.fail

import app.payment.mapper.PollingResult
import app.payment.mapper.TransactionState
import com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailData

internal fun TransactionState.toFailData(): PaymentResultFailData {
    val errorState = this as? TransactionState.Error
    val pollingFailure = errorState?.exception as? PollingResult.TransactionPollingError

    return PaymentResultFailData(
        isError = errorState != null,
        errorReasonCode = pollingFailure,
    )
}
