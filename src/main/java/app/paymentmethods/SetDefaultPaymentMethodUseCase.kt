/*
 * Makes a saved card the user's default payment method on the io dispatcher. It updates the local
 * default-method repository first. Then, inside an auth token scope, it writes the card id into
 * the user settings and reloads them. Because of this order, the local choice is already recorded
 * even if the settings step yields nothing.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentTokenId
import app.payment4.UserCard
import app.payments2.CardId
import app.settings.refresh.UserSettingsRepository
import app.settings.update.UpdateUserSettingsUseCase
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull
import auth2.AuthSession
import payment2.DefaultUserPaymentMethodRepository
import payment2.PaymentOption

internal class SetDefaultPaymentMethodUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val defaultUserPaymentMethodRepository: DefaultUserPaymentMethodRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase,
    private val iAuthFacade: AuthSession,
    private val getCardUserPaymentMethodUseCase: FindPaymentMethodUseCase
) : CoroutineUseCase<CardId, Unit>(coroutineDispatchers.io) {

    override suspend fun execute(cardId: CardId) {
        setDefaultCard(cardId.value)
    }

    protected suspend fun setDefaultCard(cardId: String) {
        // Expects the looked-up method to be a UserCard. Any other result throws here, before
        // either store is changed.
        val selectedCard = getCardUserPaymentMethodUseCase.run(cardId).getOrNull() as UserCard
        defaultUserPaymentMethodRepository.update {
            PaymentOption.Data(selectedCard)
        }
        iAuthFacade.withToken { token ->
            val userSettings = userSettingsRepository.getData(token)
                .awaitOrNull()
                ?.copy(cardId = PaymentTokenId.of(CardId(cardId)))
            // If loading settings fails or gives null, the update is skipped. The final reload
            // below still runs either way, as the last step inside withToken.
            if (userSettings != null) {
                updateUserSettingsUseCase(userSettings)
            }
            userSettingsRepository.getData(token, true)
        }
    }
}
