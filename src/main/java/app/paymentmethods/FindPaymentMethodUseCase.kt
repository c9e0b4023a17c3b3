/*
 * Fetches the user's payment methods with an auth token and searches them for a card whose id
 * matches the given string.
 */
package app.paymentmethods

import payment.PaymentInteractor as UserPaymentMethodsRepository
import app.coroutines.CoroutineDispatchers
import app.payment4.UserCard
import app.usecase3.CoroutineUseCase
import auth2.AuthSession

internal class FindPaymentMethodUseCase(
        dispatchers: CoroutineDispatchers,
        private val userPaymentMethods: UserPaymentMethodsRepository,
        private val iAuthFacade: AuthSession
) : CoroutineUseCase<String, UserCard?>(dispatchers.default) {

    override suspend fun execute(params: String): UserCard? = loadCard(params)

    /**
     * Gives null when the list is null or no card matches; if several cards match, the first one
     * wins.
     */
    private fun findCard(base: List<UserCard>?, cardId: String) = base?.find { it.id.value == cardId }

    protected suspend fun loadCard(cardId: String): UserCard? {
        // The card found inside the token block is passed on; signed out, the result is null.
        var card: UserCard? = null
        iAuthFacade.withToken { authToken ->
            val result = userPaymentMethods.getPaymentMethods(authToken)
            // Checks the single card field first and falls back to the cards list; a null fetch
            // result makes both steps give null.
            card = result?.primaryCard
                ?.takeIf { it.id.value == cardId }
                ?: findCard(result?.cards, cardId)
        }
        return card
    }
}
