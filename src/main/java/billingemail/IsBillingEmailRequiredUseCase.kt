/*
 * Whether the order being paid asks the payer for a billing e-mail: the order behind the payment
 * URL (as loaded for the flow) names it among its required billing fields.
 */
package billingemail

import app.auth.OAuthToken
import app.coroutines.CoroutineDispatchers
import app.orders.OrderDetailsRequest
import app.orders.paymenturl.GetOrderByUrlInteractor
import app.usecase3.CoroutineUseCase
import app.util.awaitValue

internal class IsBillingEmailRequiredUseCase(
    dispatchers: CoroutineDispatchers,
    private val orders: GetOrderByUrlInteractor,
) : CoroutineUseCase<BillingEmailParams, Boolean>(dispatchers.io) {

    override suspend fun execute(params: BillingEmailParams): Boolean =
        orders.getData(OrderDetailsRequest(params.paymentUrl, OAuthToken(params.token), params.metadata))
            .awaitValue().requiredFields?.billingEmail == true
}
