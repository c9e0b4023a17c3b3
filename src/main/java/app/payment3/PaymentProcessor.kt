/*
 * Runs a card payment from start to finish. It loads the order for the current URL, binds the
 * session to that order and starts a transaction. It then polls the transaction's status and turns
 * each update into a TransactionState for the caller's collector. Error, success and intermediate
 * states are emitted as they arrive. The first dismiss action ends polling and produces a final
 * redirect result.
 */
package app.payment3

import app.usecase3.CoroutineUseCase
import cashback.SingleCashback
import app.metrica.MetricaReporter
import app.orders.OrderByUrlDetailsRepository
import app.pay.usecase.BackendUseCaseAdapter
import payment.PaymentMethodType
import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payment.mapper.TransactionParams
import app.payment.mapper.TransactionState
import app.payment.mapper.toError
import app.payment.mapper.toPollingResult
import app.payment.mapper.toScreenState
import paymentresult.PaymentResultRepository
import params.ApiRequestParams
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
    getCashbackUseCase: CoroutineUseCase<PaymentItem, SingleCashback>,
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
    private val paymentMethod: PaymentMethodType = PaymentMethodType.CARD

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
            checkNotNull(orderByUrlDetailsRepository.fetchOrderByUrl()) { errorMessage }
        // Binding runs before the transaction start, and getOrThrow stops the payment if binding
        // fails.
        sessionBindingUseCase
            .run(
                ApiRequestParams(
                    orderDetails.orderId.value,
                    paymentMethod,
                    emptyList(),
                )
            ).getOrThrow()

        // A saved card passes its id and turns autoSave off. With no saved card, the id is null
        // and autoSave is true. The trial toggle is null when no trial options are given.
        val trx = startTrxUseCase.run(
            TransactionParams(
                orderId = orderDetails.orderId,
                browserData = settings,
                paymentMethod = TransactionParams.PaymentMethod.CardPaymentMethod(
                    cardId = savedCard?.id
                ),
                challengeReturnPath = "",
                splitPlanConstructor = null,
                isCredlim = false,
                creditLengthInMonths = null,
                plusTrial = trialOptions?.isToggleAccepted,
                isPrepayment = false,
                billingEmail = fetchOauthToken(),
                isIFrameless = false,
                isNewCardPayment = savedCard == null,
            )
        ).getOrThrow()

        // Forwards every transaction status to the collector until the first dismiss action arrives.
        checkTrxUseCase
            .execute(trx.paymentTransaction.transactionId)
            .onEach { value ->
                when (value) {
                    is ScreenAction.PollingFinishedAction -> {
                        // The built result is cast to TransactionState.Error, so
                        // buildChallengeResult must yield an error here or the flow ends with a
                        // ClassCastException. Each error is reported to metrica before it is
                        // emitted.
                        collector.emit(
                            (buildChallengeResult(
                                pollingResult = value.result.toPollingResult(),
                                orderDetails = orderDetails,
                                paymentItem = savedCard,
                                splitPlan = null,
                                plusTrial = trialOptions
                            ) as TransactionState.Error).also { error ->
                                metrica.sendErrorEvent(error.exception.toError())
                            }
                        )
                    }
                    is ScreenAction.ShowSuccessAction -> {
                        // On success, a challenge screen is shown with the action's message and an
                        // empty list.
                        collector.emit(
                            createChallengeScreen(value.url, listOf())
                        )
                    }
                    else -> {
                        // Every other action, including the dismiss action itself, is mapped to a
                        // screen state using the order amount and currency name.
                        collector.emit(
                            value.toScreenState(orderDetails.cart.total, orderDetails.currencyCode.name)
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
                orderDetails = orderDetails,
                paymentItem = savedCard,
                splitPlan = null,
                plusTrial = trialOptions,
            )
        )
    }
}
