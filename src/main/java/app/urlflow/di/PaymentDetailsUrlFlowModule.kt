/*
 * Picks the payment-details use case for a payment. URL-flow data gets the supplied
 * GetUrlPaymentDetailsUseCase returned as a BaseCoroutineUseCase, and every other PaymentData
 * subtype raises IllegalStateException, so callers must pass only URL-flow data.
 */
package app.urlflow.di

import app.orderdetails.BaseCoroutineUseCase
import app.orderdetails.GetUrlPaymentDetailsUseCase
import com.yandex.pay.inapps.base.api.bolt.PaymentData

internal interface PaymentDetailsUrlFlowModule {
    public companion object PaymentDetailsUrlFlowProvider {
        public fun providePaymentDetailsUrlFlow(
            paymentData: PaymentData,
            getPaymentDetailsUrlFlowUseCase: GetUrlPaymentDetailsUseCase
        ): BaseCoroutineUseCase {
            if (paymentData is PaymentData.PaymentUrlFlowData) {
                return getPaymentDetailsUrlFlowUseCase
            } else {
                throw IllegalStateException("Got unsupported PaymentData")
            }
        }
    }
}
