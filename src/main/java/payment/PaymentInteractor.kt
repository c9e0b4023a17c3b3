/*
 * The signed-in user's payment methods as the payment sheet shows them: on each sign-in it loads
 * the user's cards and SBP tokens with the session's token (the cached list), each with its bank's
 * logos; the primary card is the one that the user's settings name as the default, the others
 * follow in the backend's order. Null while signed out or when the methods can't be loaded. One
 * load serves all its collectors; it also sees the states of the run that the sheet's Pay starts.
 */
package payment

import app.auth.AuthState
import app.auth.OAuthToken
import app.converter.CardTypeConverter
import app.converter.NameConverter
import app.converter.ParamsConverter
import app.converter.PaymentConverter
import app.converter.YaBankConverter
import app.network2.PaymentApi
import app.payment.mapper.TransactionState
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.settings.refresh.UserSettingsRepository
import app.util.awaitOrNull
import auth2.AuthSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import payment.flow.PaymentFlow
import paymentmethods.UserPaymentMethodsRepository

internal class PaymentInteractor(
    authSession: AuthSession,
    private val userPaymentMethodsRepository: UserPaymentMethodsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val api: PaymentApi,
    scope: CoroutineScope,
) {
    /** The run that the sheet's Pay starts, handed in as the sheet's view model is built. */
    var paymentRun: PaymentFlow? = null

    data class PaymentMethods(
        val primaryCard: UserCard?,
        val cards: List<UserCard>,
        val sbpTokens: List<UserSbpToken>,
    )

    private val cardConverter = PaymentConverter(CardTypeConverter(), YaBankConverter())

    val paymentMethods: Flow<PaymentMethods?> = authSession.authState.map { state ->
        (state as? AuthState.Authorized)?.let { getPaymentMethods(it.token) }
    }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    /** The payment run's states (none without a run). */
    fun getSelectedItemFlow(): Flow<TransactionState> = paymentRun?.getState() ?: emptyFlow()

    suspend fun getPaymentMethods(token: OAuthToken): PaymentMethods? {
        val methods = userPaymentMethodsRepository.getData(token).awaitOrNull() ?: return null
        // A bank without logos, or logos that can't be loaded, leave the method without them.
        val logos = api.getBankLogos().getOrNull().orEmpty().mapValues { NameConverter().convert(it.value) }
        val cards = methods.cards.map { cardConverter.toPayment(it) }.map {
            ParamsConverter().convert(ParamsConverter.Param(it, setOf(it.cardId), logos[it.issuerBank]))
        }
        val tokens = methods.sbpTokens.map {
            UserSbpToken(
                id = UserSbpToken.Id(it.id),
                name = it.name,
                memberId = UserSbpToken.MemberId(it.memberId),
                bankName = UserSbpToken.BankName(en = it.bankName.en, ru = it.bankName.ru),
                issuerBank = it.issuerBank,
                bankLogo = logos[it.issuerBank],
            )
        }
        val defaultId = userSettingsRepository.getData(token).awaitOrNull()?.cardId?.value
        val primary = cards.firstOrNull { it.id.value == defaultId }
        return PaymentMethods(primary, cards - listOfNotNull(primary).toSet(), tokens)
    }
}
