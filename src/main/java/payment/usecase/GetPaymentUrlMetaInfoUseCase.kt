/*
 * Asks the payment API for the status of the order behind a payment URL.
 */
package payment.usecase

import app.coroutines.CoroutineDispatchers
import app.network.redirect.PaymentUrlMetaInfoDto
import app.network.redirect.SimplifiedPaymentStatus
import app.network2.PaymentApi
import app.paymentlink.requests.PaymentUrlMetaRequest
import app.usecase3.CoroutineUseCase

/**
 * Takes a payment URL as its parameter and answers with the order's status; the dispatcher handed
 * to the base use case is the io one.
 */
class GetPaymentUrlMetaInfoUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
) : CoroutineUseCase<String, GetPaymentUrlMetaInfoUseCase.MetaInfo>(dispatchers.io) {

    /**
     * Keeps only the order's simplified status out of the API's answer.
     */
    data class MetaInfo(val status: SimplifiedPaymentStatus)

    /**
     * getOrThrow turns a failed request into a thrown exception rather than a returned value; on
     * success only the answer's orderStatus is kept.
     */
    override suspend fun execute(params: String) =
        MetaInfo(api.request(PaymentUrlMetaRequest(PaymentUrlMetaInfoDto(params))).getOrThrow().orderStatus)
}
