/*
 * Runs a card payment from start to finish. It loads the order for the current URL, binds the
 * session to that order and starts a transaction. It then polls the transaction's status and turns
 * each update into a TransactionState for the caller's collector. Error, success and intermediate
 * states are emitted as they arrive. The first dismiss action ends polling and produces a final
 * redirect result.
 */
package app.payment3

import app.cashback2.CashbackLoader
import app.metrica.MetricaReporter
import app.order.OrderByUrlDetailsRepository
import app.pay.usecase.BackendUseCaseAdapter
import app.payment.PaymentType
import app.payment4.UserCard
import app.payment.mapper.TransactionParams
import app.payment.mapper.TransactionState
import app.payment.mapper.toError
import app.payment.mapper.toPollingResult
import app.payment.mapper.toScreenState
import app.payment.result.PaymentResultRepository
import app.session.SessionBindingParams
import app.usecase6.ResolveUserSettingUseCase
import auth2.AuthSession
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import payment.flow.PaymentFlow.PlusTrial
import payment.transaction.ScreenAction
import transaction.BackendCaptureUseCase
import transaction.UseCaseAdapter

internal class PaymentProcessor(
    config: BaseConfig,
    getCashbackUseCase: CashbackLoader,
    paymentResultRepository: PaymentResultRepository,
    authFacade: AuthSession,
    getBillingEmailUseCase: ResolveUserSettingUseCase,

    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,

    private val sessionBindingUseCase: BackendUseCaseAdapter,

    private val startTrxUseCase: BackendCaptureUseCase,
    private val checkTrxUseCase: UseCaseAdapter,
    private val metrica: MetricaReporter
) : ChallengeHandler(
    config = config,
    getCashbackUseCase = getCashbackUseCase,
    authFacade = authFacade,
    paymentResultRepository = paymentResultRepository,
    getBillingEmailUseCase = getBillingEmailUseCase,
) {
    /**
     * Always CARD. It is the payment method sent with the session binding.
     */
    private val paymentMethod: PaymentType = PaymentType.CARD

    /**
     * Any failure in the order lookup, the binding or the transaction start is thrown before
     * anything is emitted to the collector.
     */
    suspend fun processPayment(
        collector: FlowCollector<TransactionState>,
        savedCard: UserCard?,
        trialOptions: PlusTrial?,
    ) {
        // Throws IllegalStateException, with getErrorMessage() as its text, when no order is found
        // for the URL.
        val orderDetails =
            checkNotNull(orderByUrlDetailsRepository.getOrderByUrl()) { getErrorMessage() }
        // Binding runs before the transaction start, and getOrThrow stops the payment if binding
        // fails.
        sessionBindingUseCase
            .run(
                SessionBindingParams(
                    orderDetails.orderId,
                    paymentMethod,
                    orderDetails.token
                )
            ).getOrThrow()

        // A saved card passes its id and turns autoSave off. With no saved card, the id is null
        // and autoSave is true. The trial toggle is null when no trial options are given.
        val trx = startTrxUseCase.run(
            TransactionParams(
                orderId = orderDetails.orderId,
                settings = getSettings(),
                paymentMethod = TransactionParams.PaymentMethod.CardPaymentMethod(
                    id = savedCard?.id
                ),
                threeDsVersion = "",
                threeDsSessionData = null,
                redirectCard = false,
                targetBaseUrl = null,
                toggleTrialOffer = trialOptions?.toggleAccepted,
                threeDsRedirected = false,
                oauthToken = fetchOauthToken(),
                withCardSave = false,
                autoSave = savedCard == null,
                errorCode = null
            )
        ).getOrThrow()

        // Forwards every transaction status to the collector until the first dismiss action arrives.
        checkTrxUseCase
            .execute(trx.trxId)
            .onEach { value ->
                when (value) {
                    is ScreenAction.PollingFinishedAction -> {
                        // The built result is cast to TransactionState.Error, so
                        // buildChallengeResult must yield an error here or the flow ends with a
                        // ClassCastException. Each error is reported to metrica before it is
                        // emitted.
                        collector.emit(
                            (buildChallengeResult(
                                result = toPollingResult(value.result),
                                orderData = orderDetails,
                                cardInfo = savedCard,
                                cardsListSize = null,
                                trialOptions = trialOptions
                            ) as TransactionState.Error).also { error ->
                                metrica.sendErrorEvent(error.exception.toError())
                            }
                        )
                    }
                    is ScreenAction.ShowSuccessAction -> {
                        // On success, a challenge screen is shown with the action's message and an
                        // empty list.
                        collector.emit(
                            createChallengeScreen(value.message, listOf())
                        )
                    }
                    else -> {
                        // Every other action, including the dismiss action itself, is mapped to a
                        // screen state using the order amount and currency name.
                        collector.emit(
                            value.toScreenState(orderDetails.amount.value, orderDetails.currency.name)
                        )
                    }
                }
            }
            .filterIsInstance<ScreenAction.DismissAction>()
            .firstOrNull() ?: return

        // Reached only after a dismiss action. If polling completes without one, the function
        // returns early and no redirect result is emitted.
        collector.emit(
            buildRedirectResult(
                orderData = orderDetails,
                cardInfo = savedCard,
                cardsListSize = null,
                triedSdk = trialOptions,
            )
        )
    }
}
