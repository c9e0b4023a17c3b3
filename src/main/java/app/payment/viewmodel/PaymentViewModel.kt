/*
 * Drives the payment checkout screen. It keeps a PaymentUiState store and starts flow collectors
 * at construction that feed network, payment-method, user-detail and transaction updates back into
 * that store. It also turns fetched payment details into summary, split-plan and cashback state.
 * State changes go through scope.reducer inside collectIntents blocks, while helper methods read
 * the latest snapshot from store.state.value. buildSummaryState combines the details, the
 * split-plan choice from buildPaymentSummary and the bottom-button text from resolveCheckoutState,
 * then writes them with one ContentReducer. Outcomes leave through paymentResultRepository, which
 * is given a result before finishPaymentHandler.handleSavedResult is called.
 */
package app.payment.viewmodel

import analytics.event.Coupon as SplitEvent
import analytics.event.PaymentEvent2 as PaymentEvent
import androidx.lifecycle.viewModelScope
import app.auth.AuthState
import app.banks2.BanksViewModel
import app.formatting.parseIntValue
import app.loyalty.hasExceededMax
import app.loyalty.resolveBonusOrNone
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.order.mapping.toOrderScreenState
import app.orderdetails.BaseCoroutineUseCase
import app.payment.details.PaymentDetails
import app.payment.details.PaymentFlowDetails
import app.payment.details.getAvailableSplitPlans
import app.payment.mapper.TransactionState
import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.payment5.PaymentUiState
import app.payment.selection.SelectedPaymentMethodRepository
import app.payments.ConstructorId
import app.payments.PaymentIncreasedTooltipState
import app.payments.SplitPlan
import app.payments.SplitViewState
import app.payments2.CardId
import app.paymentmethods.DefaultPaymentMethodUseCase
import app.paymentmethods.FindPaymentMethodUseCase
import app.paymentmethods.PaymentMethodsFlowUseCase
import app.paymentmethods.SbpTokenStatusUseCase
import selection.SelectSbpTokenUseCase
import app.paymentmethods.SetDefaultPaymentMethodUseCase
import app.settings.CurrencyCode
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.reducer
import uikit.ColorIds
import app.usecase3.executeUnit
import auth2.AuthSession
import billing.SelectValidBillingContactUseCase
import cashback.Cashback
import checkout.ui.BottomBarState
import checkout.ui.CheckoutPresenter
import checkout.ui.PaymentContentState
import checkout.ui.PaymentMethod
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import paymentflow.navigation.PaymentResultNavigator as PaymentFeature
import cookie.validate
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import app.order.details.OrderDetailsSource
import navigation.bottomsheet.navigateToNestedRoute
import network.connectivity.NetworkConnection
import pay.component.PayComponent
import payment.flow.PaymentFlow
import paymentoption.PaymentOption
import paymentoption.PriceInfo
import paymentresult.PaymentResultRepository
import app.params.RumReporter as PerformanceMetricsLogger
import plus.PlusLimitState
import checkout.ui.PaymentSideEffects
import snackbar.Localizer
import snackbar.SnackbarData
import app.strings.StringStore
import strings.CoreStrings
import tfa.TfaCodeChallengeFailedCache
import userdetails.GetUserDetailsUseCase

/**
 * Presenter for the payment form, starting from an empty PaymentUiState. The destinations map is
 * looked up by class, and its PaymentFeature entry is cast and used to open the new SBP token
 * route. snackbarDataEmitter is public, while the other dependencies are private.
 */
internal class PaymentViewModel(
    storeConfig: StoreConfig,
    router: Router,
    performanceMetricsLogger: PerformanceMetricsLogger,
    private val selectCardUseCase: SetDefaultPaymentMethodUseCase,
    private val selectSbpTokenUseCase: SelectSbpTokenUseCase,
    internal val metrica: MetricaReporter,
    private val authFacade: AuthSession,
    private val networkConnection: NetworkConnection,
    private val getDefaultPaymentMethodUseCase: DefaultPaymentMethodUseCase,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
    internal val getPaymentDetailsUseCase: BaseCoroutineUseCase,
    private val getBillingContactCandidateUseCase: SelectValidBillingContactUseCase,
    private val metadataProvider: OrderDetailsSource,
    private val paymentResultRepository: PaymentResultRepository,
    private val selectedSplitPlanRepository: StringStore,
    private val paymentInteractor: PaymentFlow,
    private val finishPaymentHandler: PaymentResultHandler,
    private val destinations: Map<Class<*>, @JvmSuppressWildcards Any>,
    private val getPaymentMethodsUseCase: PaymentMethodsFlowUseCase,
    private val remoteConfig: PayComponent,
    private val availablePaymentsBanksRepository: BanksViewModel,
    private val getCardUserPaymentMethodUseCase: FindPaymentMethodUseCase,
    private val getSbpTokenUserPaymentMethodUseCase: SbpTokenStatusUseCase,
    private val tfaCodeChallengeUseCase: TfaCodeChallengeFailedCache,
    private val selectedPaymentMethodRepository: SelectedPaymentMethodRepository,
    val snackbarDataEmitter: Localizer,
) : CheckoutPresenter<PaymentUiState>(
    PaymentUiState(),
    storeConfig,
    router,
    performanceMetricsLogger,
) {

    companion object {
        /**
         * Snackbar emitted by prepareSplitPayment only when it is called with withError set to
         * true.
         */
        private val defaultSnackbar = SnackbarData.Content(
            titleRes = CoreStrings.splitPaymentCardText,
            iconRes = ColorIds.splitSnackbarIconColor,
        )
    }

    // Remembers the last user payment method passed to setUserPaymentMethod. Idle means none has
    // been seen yet, which is different from Data holding null.
    private var paymentMethodState: PaymentMethodState = PaymentMethodState.Idle

    // Returns true when the user payment method differs from the one remembered before.
    internal fun setUserPaymentMethod(paymentMethod: PaymentItem?): Boolean {
        // Worked cases: from Idle, any value, even null, is stored and true is returned. From
        // Data(A), passing B stores B and returns true, while passing A or null leaves the state
        // unchanged and returns false.
        return when (val state = paymentMethodState) {
            PaymentMethodState.Idle -> {
                paymentMethodState = PaymentMethodState.Data(paymentMethod)
                true
            }

            is PaymentMethodState.Data -> paymentMethod?.takeIf { it != state.userPaymentMethod }?.let {
                paymentMethodState = PaymentMethodState.Data(paymentMethod)
                true
            } ?: false
        }
    }

    // Kotlin runs property initializers and init blocks in declaration order, so
    // paymentMethodState is already Idle when the collectors start here.
    init {
        init()
    }

    // Maps each transaction state to a handler. Most handlers start their own collectIntents
    // block. Idle only recomputes the bottom button text, and states not listed are ignored.
    internal suspend fun handleIntent(scope: EffectScope<PaymentUiState, PaymentSideEffects>, intent: TransactionState) {
        when (intent) {
            is TransactionState.Finished -> handleIntentLoading()
            is TransactionState.ThreeDSChallenge -> handleIntentDone()
            is TransactionState.FingerprintingChallenge -> authorizeWithOAuth(intent.url)
            is TransactionState.NewSbpTokenRequest -> router.navigateToNestedRoute((destinations[PaymentFeature::class.java] as PaymentFeature).openRoute(qrUrl = intent.qrUrl))
            // Idle uses the live state. A missing split view counts as split disabled, not
            // upgraded and not prepayment. An SBP or Unspecified selection makes the button PAY
            // unless a split rule matched first.
            TransactionState.Idle -> scope.reducer {
                val splitViewStateValue = state.contentState.splitViewState
                val splitEnabledValue = splitViewStateValue?.isEnabled ?: false
                val splitPlan = splitViewStateValue?.plansState?.findSelectedPlan()
                val isUpgraded = splitViewStateValue?.isUpgraded ?: false
                val sbpOrUnspecified = state.contentState.selectedPaymentMethod is PaymentMethod.Sbp || state.contentState.selectedPaymentMethod is PaymentMethod.Unspecified

                state.copy(
                    bottomBarState = state.bottomBarState.copy(
                        buttonClickText = resolveCheckoutState(
                            splitEnabledValue,
                            splitPlan,
                            isUpgraded,
                            sbpOrUnspecified,
                            splitViewStateValue?.isPrepayment ?: false,
                        ),
                    ),
                )
            }

            else -> Unit
        }
    }

    // Reads the store's current value on every access, so the cashback converters below see the
    // split state at the moment they run, not when the cashback was fetched.
    private val splitViewState get() = store.state.value.contentState.splitViewState

    // Rules are checked top to bottom and the first match wins. Example: prepayment, split on and
    // a selected plan with isFirstPayRequired true gives PREPAYMENT_SPLIT_WITHOUT_UPGRADE. No
    // prepayment, split on, a plan without a required first payment but isUpgraded false, and a
    // card selected falls through to CHECKOUT. A null plan skips the first three rules.
    private fun resolveCheckoutState(
        splitEnabled: Boolean = false,
        selectedSplitPlan: SplitPlan? = null,
        isUpgraded: Boolean = false,
        isSbpOrUnspecified: Boolean = false,
        isPrepayment: Boolean = false,
    ): BottomBarState.ButtonClickText {
        if (isPrepayment && splitEnabled && selectedSplitPlan?.isFirstPayRequired == true) {
            return BottomBarState.ButtonClickText.PREPAYMENT_SPLIT_WITHOUT_UPGRADE
        } else if (isPrepayment && splitEnabled && selectedSplitPlan?.isFirstPayRequired == false) {
            return BottomBarState.ButtonClickText.PREPAYMENT_SPLIT_WITH_UPGRADE
        } else if (splitEnabled && selectedSplitPlan?.isFirstPayRequired == false && isUpgraded) {
            return BottomBarState.ButtonClickText.UPGRADED_PAY
        } else if (isSbpOrUnspecified) {
            // SBP or Unspecified is only checked after the split rules, so an upgraded split plan
            // keeps UPGRADED_PAY even with SBP selected.
            return BottomBarState.ButtonClickText.PAY
        } else if (splitEnabled) {
            return BottomBarState.ButtonClickText.CHECKOUT
        } else {
            return BottomBarState.ButtonClickText.PAY
        }
    }

    // observeDestinationEvents launches a new coroutine on every call, so calling this again would
    // collect the payment interactor state twice.
    private fun startCollectors() {
        observePaymentCards()
        observeState()
        observeDestinationEvents()
        observeSelectedPaymentMethod()
        observeSbpTokens()
    }

    private fun init() {
        startCollectors()
    }

    // Collects the payment methods flow and hands each emission, together with the effect scope,
    // to CacheStateCollector.
    private fun observeSbpTokens() {
        collectIntents {
            val scope = this
            getPaymentMethodsUseCase.executeUnit()
                .collect(CacheStateCollector(presenter = this@PaymentViewModel, scope = scope))
        }
    }

    // Feeds network connection changes to LoadEventCollector, which receives the scope so it can
    // reduce state.
    private fun observeState() {
        collectIntents {
            val scope = this
            networkConnection.getState().collect(LoadEventCollector(scope = scope, presenter = this@PaymentViewModel))
        }
    }

    // Collects only the selected payment method. distinctUntilChanged drops emissions where other
    // parts of the state changed but the selection did not, so RouteStateCollector sees each
    // actual change once.
    private fun observePaymentCards() {
        collectIntents {
            val scope = this
            store.state
                .map { it.contentState.selectedPaymentMethod }
                .distinctUntilChanged()
                .collect(RouteStateCollector(presenter = this@PaymentViewModel, scope = scope))
        }
    }

    // Uses viewModelScope directly rather than collectIntents, so TransactionStateCollector gets
    // the presenter but no EffectScope. The collection lasts until that scope is cancelled.
    private fun observeDestinationEvents() {
        viewModelScope.launch {
            paymentInteractor.getState().collect(TransactionStateCollector(this@PaymentViewModel))
        }
    }

    // User details are collected by UserDetailsCollector, which receives only the effect
    // scope.
    private fun observeSelectedPaymentMethod() {
        collectIntents {
            val scope = this
            getUserDetailsUseCase.executeUnit()
                .collect(UserDetailsCollector(this))
        }
    }

    // Derives the bonus state from the cashback and the chosen method. It then rewrites plus
    // points and every card, SBP and new-card price through convertState in a single reducer call.
    internal suspend fun applyPaymentMethodState(scope: EffectScope<PaymentUiState, PaymentSideEffects>, paymentMethod: PaymentMethod, paymentDetails: PaymentDetails) {
        val bonusBalance = resolveBonusOrNone(
            paymentDetails.cashback,
            paymentMethod,
        )
        scope.reducer { convertState(state = state, plusLimit = bonusBalance, cashback = paymentDetails.cashback) }
    }

    // Builds the order summary and split state from fetched details. The SBP default check runs
    // first because prepareSplitPayment may reduce the store, and buildPaymentSummary below reads
    // store.state.value.
    internal suspend fun buildSummaryState(scope: EffectScope<PaymentUiState, PaymentSideEffects>, paymentDetails: PaymentDetails) {
        val cartDetails = paymentDetails.cartDetails

        val isPay = paymentDetails.paymentFlowsDetails.sbp
        val isNewSbp = paymentDetails.paymentFlowsDetails.newSbp

        // Runs only when the default method is an SBP token while the SBP flow flag is off.
        // withError false means no snackbar is shown.
        if (paymentDetails.defaultPaymentMethod is UserSbpToken && !isPay) {
            prepareSplitPayment(scope, false)
        }

        val discountInfo = paymentDetails.discountDetails?.discountInfo?.value
        val discount = discountInfo?.let {
            SummaryState.Discount(paymentDetails.getDiscountAmount(it), it.amount.value.toString())
        }

        // Quantity sums the item quantities, counting an unparsable one as 1. For example, items
        // with quantities 2, x and 3 give 6.
        val summaryState = SummaryState(
            merchantName = paymentDetails.merchantData.name,
            orderSum = cartDetails.cart.total,
            currencyCode = cartDetails.currencyCode,
            splitDiscount = discount,
            isEnabled = true,
            countItems = cartDetails.cart.items.sumOf { it.quantity.count.toIntOrNull() ?: 1 },
        )

        // Loading and Disabled both produce the unavailable-split notice, carrying the cached
        // two-factor failure flag, and trigger the unavailable-split metric. Available and
        // Unavailable produce no notice.
        val unavailableSplitInfo: PaymentContentState.UnavailableSplit? = when (paymentDetails.paymentFlowsDetails.split) {
            is PaymentFlowDetails.SplitState.Unavailable, is PaymentFlowDetails.SplitState.Available -> null
            is PaymentFlowDetails.SplitState.Loading, is PaymentFlowDetails.SplitState.Disabled -> PaymentContentState.UnavailableSplit(
                tfaCodeChallengeFailed = tfaCodeChallengeUseCase.isFailed,
            )
        }

        if (unavailableSplitInfo != null) {
            metrica.sendEvent(PaymentEvent.PaymentMethodsSplitUnavailableMessage)
        }

        // The tooltip state is carried over from the current split view when one exists. Otherwise
        // all three flags start false.
        val updatedSplitState = buildPaymentSummary(
            currentState = store.state.value,
            details = paymentDetails.paymentFlowsDetails,
            currency = summaryState.currencyCode,
            isDummy = false,
            discountAmount = discountInfo?.amount?.value?.getValue(),
            isPrepayment = paymentDetails.isPrepayment,
            preselectedConstructor = paymentDetails.preselectedSplitPlan?.constructorSplit?.let { ConstructorId(it.constructorName) },
            paymentIncreasedTooltipState = splitViewState?.paymentIncreasedTooltipState ?: PaymentIncreasedTooltipState(
                false,
                false,
                false,
            ),
        )

        // isSbpOrUnspecified is left at false here, so the text depends only on split and
        // prepayment. Without an enabled split this yields PAY. With split enabled and no more
        // specific rule matching, it yields CHECKOUT.
        val selectedTextState = resolveCheckoutState(
            splitEnabled = updatedSplitState?.isEnabled ?: false,
            selectedSplitPlan = updatedSplitState?.plansState?.findSelectedPlan(),
            isUpgraded = updatedSplitState?.isUpgraded ?: false,
            isPrepayment = paymentDetails.isPrepayment,
        )
        // The form-ready metric is sent before the store is updated, from the same flow details.
        emitPaymentMethodsEvent(paymentDetails.paymentFlowsDetails)

        // All summary parts are written in one reducer step rather than in several separate
        // updates.
        scope.reducer(
            ContentReducer(
                splitViewState = updatedSplitState,
                paymentDetails = paymentDetails,
                buttonClickText = selectedTextState,
                presenter = this@PaymentViewModel,
                summaryState = summaryState,
                isSbpEnabled = isPay,
                isNewSbpTokenEnabled = isNewSbp,
                unavailableSplit = unavailableSplitInfo,
            ),
        )
    }

    // A pure state transform.
    private fun convertState(
        state: PaymentUiState,
        plusLimit: PlusLimitState,
        cashback: Cashback?,
    ): PaymentUiState {
        return state.copy(
            bottomBarState = state.bottomBarState.copy(
                plusPointsState = plusLimit,
            ),
            contentState = state.contentState.copy(
                lastUserPaymentMethod = state.contentState.lastUserPaymentMethod?.convertPaymentOption(cashback),
                cards = state.contentState.cards.map { it.convertPaymentOption(cashback) },
                sbpTokensState = state.contentState.sbpTokensState.convertSummaryPrice(cashback),
                newCardState = state.contentState.newCardState.convertPriceInfo(cashback),
            ),
        )
    }

    internal fun reportError(exception: Throwable) {
        collectIntents { with(TransactionFailureHandler(exception, this@PaymentViewModel)) { handle() } }
    }

    // Order matters here. The failure result is stored before the three-second pause and the
    // handler call, the same store-then-handle order goBack uses. The pause follows the error
    // snackbar and error reducer.
    internal fun showTransactionError() {
        collectIntents {
            val scope = this
            snackbarDataEmitter.emit(
                SnackbarData.Content(
                    titleRes = CoreStrings.transactionErrorText,
                    iconRes = ColorIds.errorSnackbarIconColor,
                ),
            )
            scope.reducer(ErrorStateReducer)

            // When the provider has no metadata this is null, and the failure is saved without it.
            val metadata = metadataProvider.fetchOrderDetails()?.metadata
            paymentResultRepository.setResult(YPayResult.Failure(message = "transaction error", metadata = metadata))
            delay(3.seconds)
            finishPaymentHandler.handleSavedResult()
        }
    }

    // Only an authorized session leads to a reducer update. An unauthorized session reports an
    // error, and any other auth state does nothing.
    private fun authorizeWithOAuth(url: String) {
        collectIntents {
            val scope = this
            val state = authFacade.currentAuthState()

            if (state is AuthState.Authorized) {
                // The session token is embedded in a cookie string and passed through validate
                // before it reaches the reducer.
                val token = "Session_id=OAUTH_PREFIX${state.token.value}".validate()

                scope.reducer(HiddenIframeReducer(url = url, cookie = token))
            } else if (state is AuthState.Unauthorized) {
                reportError(IllegalStateException("empty oauth token"))
            }
        }
    }

    private fun handleIntentLoading() {
        collectIntents { with(LoadingHandler) { handle() } }
    }

    private fun handleIntentDone() {
        collectIntents { with(ReadyHandler) { handle() } }
    }

    // Sends one form-ready metric. Example: card flow on, SBP on, and an available split with
    // three plans, one of which needs no first payment. This gives types CARD, NEW_CARD and SBP,
    // kinds FULL and SPLIT, countSplit 3 and auto-confirm true. When the split is not Available,
    // the plans are null, so split is not allowed and the count is 0.
    private fun emitPaymentMethodsEvent(paymentFlowsDetails: PaymentFlowDetails) {
        val split = paymentFlowsDetails.split
        val splitPlans = when (split) {
            is PaymentFlowDetails.SplitState.Available -> split.getAvailableSplitPlans()?.plans
            else -> null
        }

        val isAllowedSplit = !splitPlans.isNullOrEmpty()
        val isBankCardAutoConfirm = splitPlans?.any { !it.isFirstPayRequired } ?: false
        val paymentMethodTypes = buildList {
            if (paymentFlowsDetails.card) {
                add(PaymentEvent.PaymentMethodType.CARD)
                add(PaymentEvent.PaymentMethodType.NEW_CARD)
            }
            if (paymentFlowsDetails.newSbp) add(PaymentEvent.PaymentMethodType.NEW_SBP)
            if (paymentFlowsDetails.sbp) add(PaymentEvent.PaymentMethodType.SBP)
        }
        val paymentTypeKinds = buildList {
            if (paymentFlowsDetails.card) add(PaymentEvent.PaymentTypeKind.FULL)
            if (isAllowedSplit) add(PaymentEvent.PaymentTypeKind.SPLIT)
        }

        metrica.sendEvent(
            PaymentEvent.PayFormReady(
                isCardAvailable = paymentFlowsDetails.card,
                isSplitAvailable = isAllowedSplit,
                paymentMethods = paymentMethodTypes,
                paymentTypes = paymentTypeKinds,
                splitPlansCount = splitPlans?.size ?: 0,
                isBankSdkSplitPlans = isBankCardAutoConfirm,
            ),
        )
    }

    // Acts only while SBP or Unspecified is selected, and picks the first saved card. With no card
    // it clears split payment. If that card is already the default user card, a reducer marks it
    // selected. Otherwise the use case makes it the default, and the store is not reduced here.
    private suspend fun prepareSplitPayment(scope: EffectScope<PaymentUiState, PaymentSideEffects>, withError: Boolean) {
        val selectedPaymentMethod = store.state.value.contentState.selectedPaymentMethod
        if (selectedPaymentMethod !is PaymentMethod.Sbp && selectedPaymentMethod !is PaymentMethod.Unspecified) return

        // The snackbar is emitted before the card check, so it appears even when no card is found.
        if (withError) snackbarDataEmitter.emit(defaultSnackbar)

        val card = store.state.value.contentState.cards.firstOrNull()
        if (card == null) {
            scope.reducer(NewCardSelectedReducer)
            return
        }

        // first() suspends until the default-method flow emits once, then stops collecting.
        val selectedCard = getDefaultPaymentMethodUseCase.executeUnit().first()

        if (selectedCard is UserCard && selectedCard.id == card.instrument.id) {
            scope.reducer(CardSelectedReducer(card))
            return
        }

        val cardId = card.instrument.id

        selectCardUseCase.run(cardId)
    }

    // Cancelling sends the cancel metric, then saves a Cancelled result before handing off to the
    // handler.
    override fun goBack() {
        metrica.sendEvent(PaymentEvent.CancelPaymentForm)
        paymentResultRepository.setResult(YPayResult.Cancelled)
        finishPaymentHandler.handleSavedResult()
    }

    // Only V2 cashback changes the option. Its price becomes the card-specific cashback for this
    // instrument's id and is marked active. It is free unless split is enabled, and a missing
    // split view counts as disabled, so isFree is then true.
    private fun PaymentOption.convertPaymentOption(cashback: Cashback?): PaymentOption {
        val result = when (cashback?.version) {
            Cashback.Version.V2 -> {
                this.copy(
                    price = PriceInfo(
                        price = cashback.cashbackForCard(this.instrument.id.value).parseIntValue(),
                        isActive = true,
                        isFree = splitViewState?.isEnabled != true,
                    ),
                )
            }

            else -> this
        }
        return result
    }

    // Same rule as convertPaymentOption, but using the new-card cashback.
    private fun PaymentContentState.NewCardState.convertPriceInfo(cashback: Cashback?): PaymentContentState.NewCardState {
        val result = when (cashback?.version) {
            Cashback.Version.V2 -> {
                this.copy(cashback = PriceInfo(price = cashback.newCardCashback().parseIntValue(), isActive = true, isFree = splitViewState?.isEnabled != true))
            }

            else -> this
        }
        return result
    }

    // Unlike the card converters, this always replaces the cashback info, whatever the cashback
    // type and even when cashback is null. Whether it is active comes from
    // hasExceededMax (app/loyalty).
    private fun PaymentContentState.SbpTokensState.convertSummaryPrice(cashback: Cashback?): PaymentContentState.SbpTokensState = copy(
        cashback = PriceInfo(
            price = cashback?.unspecifiedCashback().parseIntValue(),
            isActive = hasExceededMax(cashback),
            isFree = splitViewState?.isEnabled != true,
        ),
    )

    // Returns null when the split has no available plans or they cannot be mapped to a screen
    // state.
    private fun buildPaymentSummary(
        currentState: PaymentUiState?,
        details: PaymentFlowDetails,
        currency: CurrencyCode,
        isDummy: Boolean,
        discountAmount: BigDecimal?,
        isPrepayment: Boolean,
        preselectedConstructor: ConstructorId?,
        paymentIncreasedTooltipState: PaymentIncreasedTooltipState,
    ): SplitViewState? {
        val splitState = details.split.getAvailableSplitPlans() ?: return null

        var summaryState = splitState.toOrderScreenState(
            paymentCurrencyCode = currency,
            totalAmount = discountAmount,
            paymentIncreasedTooltipState = paymentIncreasedTooltipState,
            visible = details.card && !isPrepayment,
            idUpdated = isDummy,
            splitMismatch = isPrepayment,
        )

        // Choice order: a preselected constructor counts only if it is among the offered plans.
        // Otherwise the remembered plan is used if it is still offered. When neither applies, the
        // remembered value is cleared. Example: preselected X not offered and remembered Y offered
        // gives Y, selected and enabled.
        val constructorId = preselectedConstructor?.let { sdkConstructor ->
            summaryState.plansState.getAllSplitPlans().find { it.constructorId == sdkConstructor }?.constructorId
        }

        // A remembered plan is only reused while it is still offered.
        val prefs = selectedSplitPlanRepository.get()?.let { id ->
            val hasId = summaryState.plansState.getAllSplitPlans().any { plan -> plan.constructorId.value == id }
            if (hasId) ConstructorId(id) else null
        }

        val chosenConstructor = constructorId ?: prefs

        if (chosenConstructor != null) {
            summaryState = summaryState.copy(
                plansState = summaryState.plansState.copy(selectedConstructor = chosenConstructor),
                isEnabled = true,
            )
        } else {
            selectedSplitPlanRepository.set(null)
        }

        // With no switch shown and split off, split is forced on, so a split without a switch
        // never stays disabled.
        if (!summaryState.showSwitch && !summaryState.isEnabled) {
            summaryState = summaryState.copy(isEnabled = true)
        }

        // On a rebuild, the earlier selected plan wins if it is still offered, and the earlier
        // on/off value is kept, overriding the choice above. The toggle metric is sent only on the
        // first build, when no split view existed yet.
        val currentSplitState = currentState?.contentState?.splitViewState
        if (currentSplitState != null) {
            val previousSelected = currentSplitState.plansState.selectedConstructor
            val hasPrevious = previousSelected != null && summaryState.plansState.getAllSplitPlans().any {
                it.constructorId == previousSelected
            }
            var result = summaryState
            if (hasPrevious) {
                result = result.copy(plansState = result.plansState.copy(selectedConstructor = previousSelected))
            }
            return result.copy(isEnabled = currentSplitState.isEnabled)
        } else {
            val metricInfo = SplitEvent.PaymentMethodsToggleEvent(isEnabled = summaryState.isEnabled)
            metrica.sendEvent(metricInfo)
        }
        return summaryState
    }

    // Separating Idle from Data lets setUserPaymentMethod tell a first call apart from a
    // remembered null.
    private sealed class PaymentMethodState {
        object Idle : PaymentMethodState()

        data class Data(val userPaymentMethod: PaymentItem?) : PaymentMethodState()
    }
}
