/*
 * Maps payment data to a flow type: URL-flow data always yields the native flow, and any other
 * PaymentData subtype throws IllegalStateException.
 */
package app.urlflow.di

import com.yandex.pay.inapps.base.api.bolt.PaymentData
import app.pay.host.PayFlow as PaymentFlowType

public interface PaymentFlowModule {
    public companion object NativeFlowProvider {
        public fun toNativePaymentType(paymentData: PaymentData): PaymentFlowType {
            if (paymentData is PaymentData.PaymentUrlFlowData) {
                return PaymentFlowType.NATIVE
            } else {
                throw IllegalStateException("Got unsupported paymentType")
            }
        }
    }
}
