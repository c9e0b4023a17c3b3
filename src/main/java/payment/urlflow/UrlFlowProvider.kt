/*
 * Chooses the PaymentFlow for the given payment data. Only PaymentUrlFlowData is supported and
 * returns the injected flow unchanged; any other subtype makes error throw an
 * IllegalStateException.
 */
package payment.urlflow

import com.yandex.pay.inapps.base.api.bolt.PaymentData
import payment.flow.PaymentFlow
import payment.flow.PaymentFlowImpl

/** Url flow factory of a [PaymentFlow]. */
internal interface UrlFlowProvider {

    /** Factory provides an implementation of [PaymentFlow]. */
    companion object UrlFlowFactory {
        fun selectUrlFlow(
            paymentData: PaymentData,
            paymentInteractorUrlFlow: PaymentFlowImpl,
        ): PaymentFlow {
            return when (paymentData) {
                is PaymentData.PaymentUrlFlowData -> paymentInteractorUrlFlow
                else -> error("Got unsupported type of PaymentData")
            }
        }
    }
}
