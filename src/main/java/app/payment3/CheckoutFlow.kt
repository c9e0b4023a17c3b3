/*
 * Runs one SBP checkout. It loads the order, binds the session on the backend, starts a
 * transaction, and turns each ScreenAction from the check use case into a TransactionState sent to
 * the caller's FlowCollector. collectCheckoutFlow is the entry point: it clears selectedBank, then
 * goes to streamPaymentSession when a saved SBP token is given, or to streamPayment when it is
 * not. On the path without a token, a ConfirmAction waits in streamCheckout until the UI pushes a
 * bank into the SbpBankSelection it received. That bank stays in selectedBank, so later polling
 * and dismiss results carry a token built from it. If the order is missing, or session binding or
 * transaction start fails, an exception is thrown rather than a state emitted.
 */
package app.payment3

import app.usecase3.CoroutineUseCase
import cashback.SingleCashback
import app.metrica.MetricaReporter
import app.pay.usecase.BackendUseCaseAdapter
import app.payment.mapper.toError
import app.payment.mapper.toPollingResult
import app.payment.mapper.toScreenState
import app.payment.mapper.TransactionParams
import app.payment.mapper.TransactionState
import app.payment4.PaymentItem
import app.payment4.UserSbpToken
import app.usecase6.ResolveUserSettingUseCase
import auth2.AuthSession
import banks.model.AvailablePaymentsBank
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import app.orders.OrderByUrlDetailsRepository
import app.orders.OrderDetailsResponse
import params.ApiRequestParams
import payment.flow.PaymentFlow
import payment.transaction.ScreenAction
import payment.PaymentMethodType
import paymentresult.PaymentResultRepository
import sbp.SbpBankSelection
import transaction.BackendCaptureUseCase
import transaction.UseCaseAdapter

/**
 * Основной поток оплаты по СБП, который отвечает за управление всеми этапами платежной транзакции:
 * - Подготовку параметров транзакции (включая OAuth-токен и данные плательщика).
 * - Запуск транзакции через UseCase.
 * - Обработку событий транзакции (подтверждение, выбор банка, завершение поллинга и т.д.)
 *   и преобразование их в состояния [TransactionState], которые используются UI-слоем.
 * - Использование уже существующего SBP-токена или выбор банка пользователем.
 * - Потоковую передачу состояния транзакции через [FlowCollector].
 *
 * @param baseConfig Базовая конфигурация платежной сессии.
 * @param getCashbackUseCase UseCase для получения информации о кешбеке.
 * @param paymentResultRepository Репозиторий результата оплаты.
 * @param authFacade Фасад для аутентификации пользователя.
 * @param getBillingEmailUseCase UseCase для получения email плательщика.
 * @param orderByUrlDetailsRepository Репозиторий с данными заказа.
 * @param sessionBindingUseCase UseCase для привязки сессии к заказу на бэкенде.
 * @param startTrxUseCase UseCase для запуска транзакции.
 * @param checkTrxUseCase UseCase для подписки на изменения состояния транзакции в потоке.
 * @param metrica Сервис метрики.
 */
internal class CheckoutFlow(
    baseConfig: BaseConfig,
    getCashbackUseCase: CoroutineUseCase<PaymentItem, SingleCashback>,
    paymentResultRepository: PaymentResultRepository,
    authFacade: AuthSession,
    getBillingEmailUseCase: ResolveUserSettingUseCase,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val sessionBindingUseCase: BackendUseCaseAdapter,
    private val startTrxUseCase: BackendCaptureUseCase,
    private val checkTrxUseCase: UseCaseAdapter,
    private val metrica: MetricaReporter,
) : ChallengeHandler(baseConfig, getCashbackUseCase, authFacade, paymentResultRepository, getBillingEmailUseCase) {

    // Контейнер для хранения выбранного пользователем банка для СБП.
    private var selectedBank: AvailablePaymentsBank? = null

    // Метод оплаты, используемый в этом потоке - всегда СБП.
    private val paymentMethod: PaymentMethodType = PaymentMethodType.SBP

    /**
     * Создает состояние загрузки [TransactionState.Loading].
     */
    private fun createStartState() = TransactionState.Loading()

    /**
     * Обработчик платежа по СБП с уже существующим токеном.
     * Выполняет цикл транзакции и обрабатывает все возможные ответы.
     *
     * @param collector Коллектор Flow для передачи состояний.
     * @param session Существующий токен СБП пользователя.
     * @param order Информация о заказе.
     * @param plusTrial Информация о триале.
     */
    private suspend fun streamPaymentSession(
        collector: FlowCollector<TransactionState>,
        session: UserSbpToken,
        order: OrderDetailsResponse,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        // 1. Подготавливаем параметры транзакции, включая ID заказа, метод оплаты с токеном и данные плательщика.
        val params = TransactionParams(
            orderId = order.orderId,
            paymentMethod = TransactionParams.PaymentMethod.SbpPaymentMethod(session.id.value),
            browserData = settings,
            challengeReturnPath = "",
            splitPlanConstructor = null,
            isCredlim = false,
            creditLengthInMonths = null,
            plusTrial = plusTrial?.isToggleAccepted,
            isPrepayment = false,
            billingEmail = fetchOauthToken(),
            isIFrameless = false,
            isNewCardPayment = false,
        )

        // 2. Запускаем транзакцию на бэкенде и получаем данные транзакции.
        val trxData = startTrxUseCase.run(params).getOrThrow()

        // 3. Подписываемся на изменения состояния через check-use-case.
        val flow: Flow<ScreenAction> = checkTrxUseCase.execute(trxData.paymentTransaction.transactionId)

        // 4. Обрабатываем каждое событие и передаем соответствующее состояние в UI.
        flow.onEach { event ->
            when (event) {
                is ScreenAction.ShowSuccessAction -> {
                    // Передаем экран подтверждения
                    val confirmPaymentScreen = createChallengeScreen(
                        challengeUrl = event.url,
                        postMessageJavascriptInterfaces = emptyList()
                    )
                    // The emit runs inside onEach, which firstOrNull collects. The UI therefore
                    // gets this screen before the next backend event is handled, and only while no
                    // DismissAction has yet arrived.
                    collector.emit(confirmPaymentScreen)
                }
                is ScreenAction.PollingFinishedAction -> {
                    // Финальный статус от поллинга
                    val pollingState = event.result.toPollingResult()
                    // Формируем итоговый результат
                    val redirectResult = buildChallengeResult(
                        pollingResult = pollingState,
                        orderDetails = order,
                        paymentItem = session,
                        splitPlan = null,
                        plusTrial = plusTrial
                    )

                    // Отправляем результат в метрику
                    metrica.sendErrorEvent(redirectResult.exception.toError())

                    // Передаем итоговое состояние
                    collector.emit(redirectResult)
                }
                // Все остальные события преобразуются в состояние экрана
                else -> {
                    // A DismissAction also lands in this branch. Its screen state is emitted here
                    // first, and only afterwards does the filter below let it through. firstOrNull
                    // then cancels the event flow, so nothing after the first DismissAction is
                    // processed.
                    val state = event.toScreenState(order.cart.total, order.currencyCode.name)
                    // If the event flow ends without any DismissAction, firstOrNull returns null.
                    // The method then returns right after the last state emitted here, and no
                    // redirect result is sent.
                    collector.emit(state)
                }
            }
        }
            .filter { it is ScreenAction.DismissAction } // Ожидаем завершения
            .firstOrNull() ?: return // Берем первое; без него завершаем

        // 5. Если событие завершения получено, формируем итоговый результат.
        val redirectState = buildRedirectResult(
            orderDetails = order,
            paymentItem = session,
            splitPlan = null,
            plusTrial = plusTrial
        )
        // This line is reached only after a DismissAction. The redirect result reuses the saved
        // token passed in as session, unlike streamPayment, which builds a token from
        // selectedBank.
        collector.emit(redirectState)
    }

    /**
     * Обработчик платежа по СБП без существующего токена.
     * При необходимости запускает выбор банка в UI.
     *
     * @param collector Коллектор Flow для передачи состояний.
     * @param order Информация о заказе.
     * @param plusTrial Информация о триале.
     */
    private suspend fun streamPayment(
        collector: FlowCollector<TransactionState>,
        order: OrderDetailsResponse,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        // 1. Подготавливаем параметры транзакции без токена СБП.
        val params = TransactionParams(
            orderId = order.orderId,
            paymentMethod = TransactionParams.PaymentMethod.SbpPaymentMethod(null),
            browserData = settings,
            challengeReturnPath = "",
            splitPlanConstructor = null,
            isCredlim = false,
            creditLengthInMonths = null,
            plusTrial = null,
            isPrepayment = false,
            billingEmail = fetchOauthToken(),
            isIFrameless = false,
            isNewCardPayment = false,
        )

        // 2. Запускаем транзакцию на бэкенде.
        val trxData = startTrxUseCase.run(params).getOrThrow()

        // 3. Подписываемся на обновления состояния.
        val flow: Flow<ScreenAction> = checkTrxUseCase.execute(trxData.paymentTransaction.transactionId)

        // One SbpBankSelection serves the whole transaction. Every ConfirmAction passes this same
        // instance to streamCheckout, and the UI reports the chosen bank back through its
        // selectedBank flow.
        val sbpAction = SbpBankSelection()

        // 4. Обрабатываем каждое событие и передаем соответствующее состояние в UI.
        flow.onEach { event ->
            when (event) {
                is ScreenAction.ConfirmAction -> {
                    // The next backend event is not handled until streamCheckout returns. On the
                    // first ConfirmAction, that means the user must pick a bank first. Later
                    // ConfirmActions return at once because selectedBank is already set.
                    streamCheckout(collector, sbpAction, event)
                }
                is ScreenAction.ShowSuccessAction -> {
                    // Передаем экран подтверждения
                    val confirmPaymentScreen = createChallengeScreen(
                        challengeUrl = event.url,
                        postMessageJavascriptInterfaces = emptyList()
                    )
                    // This branch sends the challenge screen only. It leaves selectedBank
                    // unchanged, so a token can exist later only if a ConfirmAction came first.
                    collector.emit(confirmPaymentScreen)
                }
                is ScreenAction.PollingFinishedAction -> {
                    // Формируем объект токена, если был выбран банк
                    val token = selectedBank?.let { buildSession(it) }
                    // Формируем итоговый результат
                    val redirectResult = buildChallengeResult(
                        pollingResult = event.result.toPollingResult(),
                        orderDetails = order,
                        paymentItem = token, // Используем извлеченный или null токен
                        splitPlan = null,
                        plusTrial = plusTrial,
                    )

                    // Here the result is emitted before the metrica event, the reverse of
                    // streamPaymentSession. If emit throws or the collector is cancelled,
                    // sendErrorEvent is not reached. The token is null when polling finishes
                    // before any bank was chosen.
                    collector.emit(redirectResult)

                    // Отправляем результат в метрику
                    metrica.sendErrorEvent(redirectResult.exception.toError())
                }
                // Все остальные события преобразуются в состояние экрана
                else -> {
                    // The order title and status name are passed so the mapper can fill the
                    // screen. The DismissAction is mapped and emitted here before the filter below
                    // ends collection.
                    val screenState = event.toScreenState(order.cart.total, order.currencyCode.name)
                    // As in the token path, if the flow completes with no DismissAction, the
                    // method returns after this emit, and the final redirect below never happens.
                    collector.emit(screenState)
                }
            }
        }
            .filter { it is ScreenAction.DismissAction } // Ожидаем завершения
            .firstOrNull() ?: return // Берем первое; без него завершаем

        // 5. Если событие завершения получено, формируем итоговый результат.
        val token = selectedBank?.let { buildSession(it) }
        // selectedBank is read again here rather than the value from the polling branch. A bank
        // chosen at any point before the dismiss still ends up in the redirect result.
        val redirectState = buildRedirectResult(
            orderDetails = order,
            paymentItem = token,
            splitPlan = null,
            plusTrial = plusTrial,
        )
        // This is the final state of the path without a token. No event is collected after the
        // first DismissAction.
        collector.emit(redirectState)
    }

    /**
     * Создает объект токена [UserSbpToken] из данных выбранного банка.
     */
    private fun buildSession(bank: AvailablePaymentsBank) = UserSbpToken(
        id = UserSbpToken.Id(""),
        name = "",
        memberId = UserSbpToken.MemberId(bank.data.memberId.id),
        bankName = UserSbpToken.BankName(bank.data.memberName, bank.data.memberNameRus),
        issuerBank = bank.data.issuerBank,
        bankLogo = bank.bankLogo
    )

    /**
     * Обрабатывает сценарий выбора банка для СБП.
     * Если банк не был выбран ранее, испускает событие запроса на выбор и ждет ответа.
     */
    private suspend fun streamCheckout(
        collector: FlowCollector<TransactionState>,
        sbpAction: SbpBankSelection,
        event: ScreenAction.ConfirmAction
    ) {
        // Если банк уже выбран — повторный выбор не нужен
        if (selectedBank != null) {
            // A ConfirmAction after a bank is already chosen only brings back the loading state.
            // selectedBank is cleared only in collectCheckoutFlow, so within one checkout the
            // first choice is reused for every later confirmation.
            collector.emit(createStartState())
            // Returning here skips the NewSbpTokenRequest emit and the wait on
            // sbpAction.selectedBank, so the user is not asked again.
            return
        }

        // Запрашиваем выбор банка у пользователя
        collector.emit(
            TransactionState.NewSbpTokenRequest(
                qrUrl = event.link,
                bankName = event.bankName,
                bankSelectionBridge = sbpAction // Передаем действие SBP в UI
            )
        )
        // Ожидаем банк, выбранный пользователем
        selectedBank = sbpAction.selectedBank.first()
        // Повторно показываем стартовый лоадинг после выбора банка
        collector.emit(createStartState())
    }

    /**
     * Основной метод, запускающий весь поток оплаты через СБП.
     * Является точкой входа в [CheckoutFlow].
     *
     * @param collector Коллектор Flow для передачи состояний.
     * @param session Опциональный существующий токен СБП.
     * @param plusTrial Информация о триале.
     */
    suspend fun collectCheckoutFlow(
        collector: FlowCollector<TransactionState>,
        session: UserSbpToken?,
        plusTrial: PaymentFlow.PlusTrial?,
    ) {
        // 1. Получаем данные о заказе из репозитория.
        val order = orderByUrlDetailsRepository.fetchOrderByUrl() ?: error(errorMessage)

        // Сбрасываем выбранный банк для текущей сессии.
        selectedBank = null

        // 2. Привязываем сессию на бэкенде, передавая ID заказа и метод оплаты (СБП).
        sessionBindingUseCase.run(
            ApiRequestParams(
                id = order.orderId.value,         // Идентификатор заказа
                paymentMethod = paymentMethod,    // Выбранный метод оплаты
                items = emptyList(),
            )
        )
            // 3. Проверяем результат привязки сессии.
            .getOrThrow()

        // 4. Выбираем дальнейший сценарий в зависимости от наличия токена:
        if (session != null) {
            // Сценарий: обработка платежа с существующим токеном.
            streamPaymentSession(collector, session, order, plusTrial)
        } else {
            // Сценарий: обработка платежа без токена (требуется выбор банка, если он еще не выбран).
            streamPayment(collector, order, plusTrial)
        }
    }
}
