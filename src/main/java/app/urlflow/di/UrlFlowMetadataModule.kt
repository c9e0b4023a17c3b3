/*
 * Selects the order-details source for a payment. Only URL-flow data is accepted, and for it the
 * supplied by-URL source is returned unchanged. Any other type throws.
 */
package app.urlflow.di

import app.order.details.OrderDetailsSource
import app.order.source.OrderByUrlDetailsSource
import com.yandex.pay.inapps.base.api.bolt.PaymentData

public interface UrlFlowMetadataModule {
    public companion object UrlFlowMetadataProvider {
        public fun provideMetadataRepository(
            paymentData: PaymentData,
            metadataUrlFlowRepository: OrderByUrlDetailsSource
        ): OrderDetailsSource {
            if (paymentData is PaymentData.PaymentUrlFlowData) {
                return metadataUrlFlowRepository
            } else {
                throw IllegalStateException("Got unsupported type of PaymentData")
            }
        }

        public fun castToUrlFlowData(paymentData: PaymentData): PaymentData.PaymentUrlFlowData {
            // The as cast throws ClassCastException for any other subtype, unlike the
            // IllegalStateException in provideMetadataRepository.
            return paymentData as PaymentData.PaymentUrlFlowData
        }
    }
}
