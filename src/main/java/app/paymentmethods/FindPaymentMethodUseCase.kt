/*
 * Fetches the user's payment methods with an auth token and searches them for a card whose id
 * matches the given string.
 */
package app.paymentmethods

import app.cards.UserPaymentMethodsRepository
import app.coroutines.CoroutineDispatchers
import app.payment4.UserCard
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull
import auth2.AuthSession

class FindPaymentMethodUseCase(
        dispatchers: CoroutineDispatchers,
        private val userPaymentMethods: UserPaymentMethodsRepository,
        private val iAuthFacade: AuthSession
) : CoroutineUseCase<String, UserCard?>(dispatchers.default) {

    override suspend fun execute(params: String): UserCard? = loadCard(params)

    /**
     * Gives null when the list is null or no card matches; if several cards match, the first one
     * wins.
     */
    private fun findCard(base: List<UserCard>?, cardId: String) = base?.find { it.id == cardId }

    protected suspend fun loadCard(cardId: String): UserCard? {
        // The card found inside the token block is not passed on; the result is always null.
        iAuthFacade.withToken { authToken ->
            val result = userPaymentMethods.getData(authToken).awaitOrNull()
            // Checks the single card field first and falls back to the cards list; a null fetch
            // result makes both steps give null.
            result?.card
                ?.takeIf { it.id == cardId }
                ?: findCard(result?.cards, cardId)
        }
        return null
    }
}
