/*
 * Reports whether the payment behind the current payment-URL flow has succeeded. It builds a
 * meta-info request from the flow data, sends it through the payment API, and returns true only
 * when the last transaction status in the reply is SUCCESS.
 */
package app.orderdetails

import app.network.redirect.PaymentUrlMetaInfoDto
import app.network.redirect.SimplifiedPaymentStatus
import app.network2.PaymentApi
import app.paymentlink.requests.PaymentUrlMetaRequest
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import app.coroutines.CoroutineDispatchers
import dagger.Lazy

class PaymentStatusAction(
    coroutineDispatchers: CoroutineDispatchers,
    private val paymentUrlFlowData: Lazy<PaymentData.PaymentUrlFlowData>,
    private val api: PaymentApi
) : app.usecase3.CoroutineUseCase<Unit, Boolean>(coroutineDispatchers.io) {
    override suspend fun execute(params: Unit): Boolean {
        return fetchStatus(params)
    }

    protected suspend fun fetchStatus(invoke: Unit): Boolean {
        val requestDto = PaymentUrlMetaRequest(
            PaymentUrlMetaInfoDto(
                paymentUrlFlowData.get().paymentUrl
            )
        )
        // If the request yields no value, the null-safe chain compares null with SUCCESS, so the
        // result is false.
        return api.request(requestDto).getOrNull()?.lastTransactionStatus == SimplifiedPaymentStatus.SUCCESS
    }
}
