/*
 * Makes one of the user's SBP tokens the payment method chosen in this session: the token is
 * looked up among the signed-in user's methods; an unknown id changes nothing.
 */
package selection

import app.coroutines.CoroutineDispatchers
import app.payment4.UserSbpToken
import app.usecase3.CoroutineUseCase
import auth2.AuthSession
import payment.PaymentInteractor
import payment2.DefaultUserPaymentMethodRepository
import payment2.PaymentOption

internal class SelectSbpTokenUseCase(
    dispatchers: CoroutineDispatchers,
    private val paymentInteractor: PaymentInteractor,
    private val defaultUserPaymentMethodRepository: DefaultUserPaymentMethodRepository,
    private val authSession: AuthSession,
) : CoroutineUseCase<UserSbpToken.Id, Unit>(dispatchers.io) {

    override suspend fun execute(params: UserSbpToken.Id) {
        authSession.withToken { token ->
            val sbpToken = paymentInteractor.getPaymentMethods(token)?.sbpTokens?.firstOrNull { it.id == params }
            if (sbpToken != null) {
                defaultUserPaymentMethodRepository.update { PaymentOption.Data(sbpToken) }
            }
        }
    }
}
