/*
 * Asks the payment API for a redirect id of the order behind a payment URL.
 */
package payment.usecase

import app.coroutines.CoroutineDispatchers
import app.network.redirect.CreateRedirectIdDto
import app.network.redirect.CreateRedirectIdResponseDto
import app.network2.PaymentApi
import app.paymentlink.requests.RedirectIdRequest
import app.usecase3.CoroutineUseCase

class CreateRedirectIdUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
) : CoroutineUseCase<String, CreateRedirectIdResponseDto>(dispatchers.io) {
    override suspend fun execute(params: String) = api.getBalance(RedirectIdRequest(CreateRedirectIdDto(params))).getOrThrow()
}
