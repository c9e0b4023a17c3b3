/*
 * Carries a payment through PaymentApi as the hooks of ParsingUseCase: createRequest builds a
 * PayRequest from PayParams, doWork sends it through pay, and parseResult turns the PayResponse
 * into a MerchantIdRequestResponse.
 */
package payment

import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import com.yandex.pay.inapps.base.api.MerchantId
import merchantid.MerchantIdRequestResponse
import merchantid.PayParams
import network.models.PayRequest
import network.models.PayResponse
import app.coroutines.CoroutineDispatchers

class PayApiHandler(
    dispatchers: CoroutineDispatchers,
    private val payApi: PaymentApi
): ParsingUseCase<PayParams, PayRequest, PayResponse, MerchantIdRequestResponse>(dispatchers) {

    /**
     * The Result from payApi.pay is returned unchanged, so any failure it holds reaches the caller
     * as is.
     */
    override suspend fun doWork(input: PayRequest): Result<PayResponse> {
        return pay(input)
    }

    protected suspend fun pay(request: PayRequest): Result<PayResponse> {
        return payApi.pay(request)
    }

    override fun createRequest(input: PayParams): PayRequest = toPayRequest(input)

    override fun parseResult(input: PayResponse): MerchantIdRequestResponse = toPayResult(input)

    protected fun toPayRequest(params: PayParams): PayRequest {
        TODO("Not yet implemented")
    }

    /**
     * merchantId is wrapped in MerchantId, while fullPaymentUrl and orderToken are copied across
     * as they are.
     */
    protected fun toPayResult(response: PayResponse) = MerchantIdRequestResponse(MerchantId(response.merchantId), response.fullPaymentUrl, response.orderToken)

}
