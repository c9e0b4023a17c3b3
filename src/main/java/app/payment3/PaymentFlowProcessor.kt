/*
 * Runs a split payment with a saved card. It loads the order, binds the payment session, starts a
 * backend transaction, then polls that transaction while listening for messages from the split
 * challenge page. Each poll action is paired with the latest challenge message, and the pair
 * decides which TransactionState goes to the caller's collector. A terminal outcome emits one
 * final state and then cancels the current coroutine context. process catches the resulting
 * CancellationException and returns normally. emitStates handles actions while no decisive message
 * has arrived, and emitTransaction handles them once a SUCCESS message is held.
 */
package app.payment3

import app.orders.OrderByUrlDetailsRepository
import app.orders.OrderDetailsResponse
import app.pay.usecase.BackendUseCaseAdapter
import app.usecase3.CoroutineUseCase
import cashback.SingleCashback
import app.metrica.MetricaReporter
import payment.flow.PaymentFlow
import app.payment.mapper.PollingResult
import app.payment.mapper.PollingResult.Failure.ErrorReason.TRANSACTION_ACQUIRING_ERROR
import app.payment.mapper.TransactionParams
import app.payment.mapper.TransactionState
import app.payment.mapper.toError
import app.payment.mapper.toPollingResult
import app.payment.mapper.toScreenState
import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payments.SplitPlan
import app.split.SplitPlanConstructor
import app.split.postmessages.SplitPostMessage
import app.split.postmessages.toPaymentError
import app.splitpayment.SplitTransactionData
import app.usecase6.ResolveUserSettingUseCase
import auth2.AuthSession
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import messaging.split.SplitChallengeMessageHandler
import params.ApiRequestParams
import payment.PaymentMethodType
import paymentresult.PaymentResultRepository
import serialization.EventLogger
import strings.CoreStrings
import payment.transaction.ScreenAction
import transaction.BackendCaptureUseCase
import transaction.UseCaseAdapter
import kotlin.coroutines.coroutineContext

/**
 * The parameters declared without val are used only to build the ChallengeHandler base. The rest
 * are kept for the order, binding, transaction and logging steps of this class.
 */
internal class PaymentFlowProcessor(
    config: BaseConfig,
    getCashbackUseCase: CoroutineUseCase<PaymentItem, SingleCashback>,
    paymentResultRepository: PaymentResultRepository,
    authFacade: AuthSession,
    getBillingEmailUseCase: ResolveUserSettingUseCase,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val sessionBindingUseCase: BackendUseCaseAdapter,
    private val startTrxUseCase: BackendCaptureUseCase,
    private val checkTrxUseCase: UseCaseAdapter,
    private val serializer: EventLogger,
    private val metrica: MetricaReporter,
) : ChallengeHandler(
    config,
    getCashbackUseCase,
    authFacade,
    paymentResultRepository,
    getBillingEmailUseCase,
) {

    /**
     * The product type sent with the session binding; it is SPLIT for every call.
     */
    private val splitMode = PaymentMethodType.SPLIT

    /**
     * Обрабатывает начало операции с данными для сплита.
     *
     * @param flow Collector для отправки состояний обработки платежа.
     * @param data Данные транзакции для операций с разделением платежей.
     * @param plusTrial Данные пробного периода, если есть.
     */
    suspend fun process(
        flow: FlowCollector<TransactionState>,
        data: SplitTransactionData,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        val splitPlan = data.splitPlan
        val card = data.userCard

        // When the repository returns null, checkNotNull throws IllegalStateException with the
        // text from missingOrderMessage, so no session is bound and no transaction is started.
        val orderResponse = checkNotNull(orderByUrlDetailsRepository.fetchOrderByUrl()) {
            errorMessage
        }

        // Привязываем платежный сеанс
        sessionBindingUseCase.run(
            ApiRequestParams(orderResponse.orderId.value, splitMode, emptyList())
        ).getOrThrow()
        // Binding must succeed first, because getOrThrow above rethrows its failure out of
        // process. The card from the split data is then the only payment source, with its second
        // argument left null.
        val paymentMethod = TransactionParams.PaymentMethod.CardPaymentMethod(card.id)
        val billingAddress = settings
        val constructor = SplitPlanConstructor(splitPlan.constructorId.value)
        // Создаем параметры транзакции
        val parameters = TransactionParams(
            orderId = orderResponse.orderId,
            paymentMethod = paymentMethod,
            browserData = billingAddress,
            challengeReturnPath = "",
            splitPlanConstructor = constructor.constructorName,
            isCredlim = false,
            creditLengthInMonths = null,
            plusTrial = null,
            isPrepayment = orderResponse.isPrepayment,
            billingEmail = fetchOauthToken(),
            isIFrameless = true,
            isNewCardPayment = false,
        )

        // A failed start is rethrown by getOrThrow. Polling below therefore always works on the id
        // of a transaction that was created.
        val transaction = startTrxUseCase.run(parameters).getOrThrow()


        // Обработчик сообщений сплит-челленджа
        val messageHandler = SplitChallengeMessageHandler(serializer)

        // Calling cancel inside the combine lambda makes the next suspension throw
        // CancellationException. The catch turns that into a normal return once a terminal state
        // has been emitted.
        try {
            // combine emits each time either flow emits, and it waits until both have emitted
            // once. For example, a Loading action with a null message shows the challenge screen
            // through the else branch. A later SUCCESS message then makes the next
            // PollingFinishedAction end the flow through emitTransaction.
            checkTrxUseCase.execute(transaction.paymentTransaction.transactionId)
                .combine(messageHandler.splitMessageFlow) { action, message ->
                    when (message?.type) {
                        // Если получено успешное сообщение об операции, эмитим состояние транзакции
                        SplitPostMessage.Type.SUCCESS -> {
                            // combine keeps the latest message, so after SUCCESS every further
                            // poll action is routed here and no longer reaches emitStates.
                            emitTransaction(flow, action, orderResponse, card, splitPlan, plusTrial)
                        }
                        // Если требуется погашение или произошла ошибка скоринга, эмитим состояние ошибки транзакции
                        SplitPostMessage.Type.REPAYMENT,
                        SplitPostMessage.Type.FAIL_SCORING -> {
                            // REPAYMENT and FAIL_SCORING give the same acquiring-error result,
                            // built from a plain Throwable. Processing then stops whatever the
                            // poll reports next.
                            flow.emit(
                                buildChallengeResult(
                                    PollingResult.TransactionPollingError(
                                        cause = Throwable(),
                                        statusCode = TRANSACTION_ACQUIRING_ERROR,
                                        false,
                                    ),
                                    orderResponse,
                                    card,
                                    splitPlan,
                                    plusTrial
                                )
                            )
                            // Завершаем обработку
                            coroutineContext.cancel()
                        }
                        // Если операция отменена, эмитим состояние ошибки транзакции
                        SplitPostMessage.Type.CANCELLED -> {
                            // The payload's errorType is converted with toPaymentError when it is
                            // present. If the message, payload or errorType is null, the state
                            // falls back to createThreeDsErrorResult.
                            val errorState = message?.payload?.errorType?.let {
                                buildChallengeResult(
                                    pollingResult = it.toPaymentError(),
                                    orderDetails = orderResponse,
                                    paymentItem = card,
                                    splitPlan = splitPlan,
                                    plusTrial = plusTrial
                                )
                            } ?: createThreeDsErrorResult()
                            // The error is emitted before cancel so the collector receives it
                            // before collection stops.
                            flow.emit(errorState)
                            coroutineContext.cancel()
                        }
                        // если сообщение не было получено или же мы его игнорируем,
                        // продолжаем с результатом проверки транзакции
                        else -> {
                            // This covers a null message and any other message type. The poll
                            // action alone decides the state, and nothing here ends processing.
                            emitStates(
                                flow,
                                action,
                                messageHandler,
                                orderResponse,
                                card,
                                splitPlan,
                                plusTrial
                            )
                        }
                    }
                }.collect()
        } catch (e: CancellationException) {
            // Отмена означает завершение обработки
        }
    }

    /**
     * Turns one poll action into exactly one emitted state and never cancels. Polling therefore
     * goes on until a challenge message or the end of the check flow stops it.
     */
    private suspend fun emitStates(
        flow: FlowCollector<TransactionState>,
        action: ScreenAction,
        messageHandler: SplitChallengeMessageHandler,
        orderResponse: OrderDetailsResponse,
        card: UserCard,
        splitPlan: SplitPlan,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        // Loading carries the challenge. The same handler whose splitMessageFlow feeds the combine
        // in process is given to the screen it creates.
        when (action) {
            // Если действие содержит экран вызова, создаем экран и добавляем его во flow
            is ScreenAction.ShowSuccessAction -> {
                // Создаем экран с помощью функции createChallengeScreen
                val screen =
                    createChallengeScreen(action.url, listOf(messageHandler))
                flow.emit(screen)
            }
            // Если экран закрыт, вызываем функцию buildRedirectResult
            ScreenAction.DismissAction -> {
                // Unlike in emitTransaction, a dismissal here emits the redirect result without
                // cancelling, so later poll actions are still processed.
                flow.emit(
                    buildRedirectResult(orderResponse, card, splitPlan, plusTrial)
                )
            }

            is ScreenAction.PollingFinishedAction -> {
                // во flow вызываем функцию buildChallengeResult, которая создает результат вызова
                flow.emit(
                    buildChallengeResult(
                        pollingResult = action.result.toPollingResult(),
                        orderDetails = orderResponse,
                        paymentItem = card,
                        splitPlan = splitPlan,
                        plusTrial = plusTrial
                    )
                )
            }
            // Если действие не является ни одним из предыдущих, вызываем функцию toScreenState
            // и передаем результат в flow
            else -> {
                // Any other action is rendered from the order's amount value and the name of its
                // product type.
                val screen =
                    action.toScreenState(
                        orderAmount = orderResponse.cart.total,
                        currencyCode = orderResponse.currencyCode.name
                    )
                flow.emit(screen)
            }
        }
    }

    /**
     * Used only after a SUCCESS message. Dismissal and a finished poll are terminal and cancel
     * processing. Every other action keeps showing a loading state with the progress button
     * hidden.
     */
    private suspend fun emitTransaction(
        flow: FlowCollector<TransactionState>,
        action: ScreenAction,
        orderResponse: OrderDetailsResponse,
        card: UserCard,
        splitPlan: SplitPlan,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        when (action) {
            // Если экран закрыт, создаем результат перенаправления и завершаем обработку
            ScreenAction.DismissAction -> {
                flow.emit(
                    buildRedirectResult(orderResponse, card, splitPlan, plusTrial)
                )
                // Cancelling right after the redirect result makes it the last state the collector
                // receives.
                coroutineContext.cancel()
            }
            // Если результат - завершение опроса, то создаем состояние ошибки
            is ScreenAction.PollingFinishedAction -> {
                // Создаем состояние ошибки с помощью функции buildChallengeResult
                val errorState = buildChallengeResult(
                    pollingResult = action.result.toPollingResult(),
                    orderDetails = orderResponse,
                    paymentItem = card,
                    splitPlan = splitPlan,
                    plusTrial = plusTrial
                ) as TransactionState.Error
                // Отправляем ошибку во flow
                flow.emit(errorState)
                // Отправляем событие об ошибке в метрику
                metrica.sendErrorEvent(errorState.exception.toError())
                // The metrica event is sent before cancel so the report is made before collection
                // ends.
                coroutineContext.cancel()
            }
            // Для остальных действий эмитим состояние загрузки транзакции
            else -> {
                // Эмитим состояние загрузки транзакции
                flow.emit(
                    TransactionState.Loading(
                        titleId = CoreStrings.paymentLoadingTitle,
                        subtitleId = CoreStrings.paymentLoadingSubtitle,
                        visibleProgressButton = false
                    )
                )
            }
        }
    }
}
