/*
 * The outcome of loading a payment's details: the details, or the error that stopped the load.
 */
package paymentdetails

import app.payment.details.PaymentDetails

sealed interface PaymentDetailsResult {
    data class Success(val details: PaymentDetails) : PaymentDetailsResult

    data class Failure(val error: Throwable) : PaymentDetailsResult
}
