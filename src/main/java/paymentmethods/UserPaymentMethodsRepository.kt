/*
 * Keeps the signed-in user's cards and SBP tokens per OAuth token, loading them once from the
 * backend and again after a failure.
 */
package paymentmethods

import app.auth.OAuthToken
import app.contacts2.CardsRequest
import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import app.network2.PaymentApi
import network.models.UserPaymentMethodsDto

internal class UserPaymentMethodsRepository(
    scopes: ScopeProvider,
    private val api: PaymentApi,
) : CoroutineCache<OAuthToken, UserPaymentMethodsDto>(scopes.appScope) {

    // The request is signed with the session's token by the network stack.
    override suspend fun fetchFromSource(key: OAuthToken): Result<UserPaymentMethodsDto> = api.getCards(CardsRequest())
}
