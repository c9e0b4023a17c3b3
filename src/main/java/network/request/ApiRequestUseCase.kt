/*
 * Builds a SessionBindingRequestDto from the request params, holding the payment method and each
 * item's slug wrapped in DiscountSlug. The params are kept beside the DTO so that doWork can send
 * the params' id along with it to api.request, whose Result is returned as is. The response is
 * Unit, so parseResult has nothing to map.
 */
package network.request

import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import app.coroutines.CoroutineDispatchers
import network.models.DiscountSlugDto
import network.models.SessionBindingRequestDto
import params.ApiRequestParams

class ApiRequestUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
) : ParsingUseCase<ApiRequestParams, Pair<ApiRequestParams, SessionBindingRequestDto>, Unit, Unit>(dispatchers) {

    override fun prepareInput(input: ApiRequestParams): Pair<ApiRequestParams, SessionBindingRequestDto> {
        return input to SessionBindingRequestDto(
            input.paymentMethod,
            input.items.map { DiscountSlugDto(it.slug) },
        )
    }

    override suspend fun doWork(input: Pair<ApiRequestParams, SessionBindingRequestDto>): Result<Unit> {
        return api.request(input.first.id, input.second)
    }

    override fun parseResult(response: Unit) {
    }
}
