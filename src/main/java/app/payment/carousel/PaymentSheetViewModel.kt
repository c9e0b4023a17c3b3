/*
 * Drives the payment bottom sheet. It keeps a carousel of payment methods in store state, reacts
 * to taps on carousel items, and turns the chosen method into a checkout event. At construction it
 * starts two long-running collectors: one toggles the loading flag from auth-state changes, and
 * one rebuilds the carousel and license text whenever the payment interactor emits new payment
 * methods. Taps only update the selected item in state and record the choice through the selection
 * use cases. Payment starts later in handlePaymentState, which reads the selection back from the
 * state flow, fetches the payment methods again and posts the matching event.
 */
package app.payment.carousel

import analytics.event.PaymentEvent2
import android.content.Context
import androidx.navigation.NavType
import app.auth.AuthState
import app.auth.OAuthToken
import auth2.AuthSession as IAuthFacade
import app.banks2.BanksViewModel as AvailablePaymentsBanksRepository
import billingemail.BillingEmailParams
import billingemail.GetBillingEmailUseCase
import billingemail.IsBillingEmailRequiredUseCase
import billingscreen.BillingEmailScreen
import app.state2.StoreHost
import app.payments2.CardId
import app.payment.card.PlainItem as AddCardItem
import app.payment.card.CardBackground
import app.payment.card.CardItem
import app.payment.card.ListItem
import app.payment.card.UserSbpToken as SbpCard
import app.payment.card.BankCardItem as SbpItem
import repository.CartInfoRepository
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import com.yandex.pay.inapps.core.widgets.view.carousel.PaymentMethodCarouselView
import strings.CoreStrings
import app.locale.LocaleInfo
import drawables.CoreDrawables
import app.util.awaitOrNull
import finish.FinishPaymentHandler
import app.formatting.toLanguage
import app.metrica.MetricaReporter
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents as intent
import app.state2.dispatchIntent as postEvent
import app.state2.emitState
import app.navigation3.NavigationArg
import app.navigation5.Router
import app.orders.OrderDetailsRequest
import app.orders.paymenturl.GetOrderByUrlInteractor as OrderDetailsRepository
import payment.PaymentInteractor
import app.payment4.UserSbpToken
import paymentmethods.UserPaymentMethodsRepository
import app.store.AuthFeature
import app.store.BaseStore
import navigation.FlowRoute as PaymentScreen
import navigation.OverlayRoute
import navigation.DialogRoute as CardInputRoute
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.paymentmethods.SetDefaultPaymentMethodUseCase as SelectCardUseCase
import selection.SelectSbpTokenUseCase
import app.settings.AppSettings
import snackbar.SnackbarData
import snackbar.Localizer as SnackbarDataEmitter
import app.userdetails.UserDetailsViewModel as UserDetailsRepository
import app.settings.refresh.UserSettingsRepository
import app.ui.util.resolveDrawable as getDrawableCompat
import states.ButtonState

/**
 * Store whose state is InappsPaymentState and whose one-off events are PaymentProcess; public
 * actions run inside intent, so state changes go through emitState.
 */
internal class PaymentSheetViewModel(
    storeConfig: StoreConfig,
    router: Router,
    authFeature: AuthFeature,
    internal val metrica: MetricaReporter,
    private val userDetailsRepository: UserDetailsRepository,
    private val orderDetailsRepository: OrderDetailsRepository,
    internal val userPaymentMethodsRepository: UserPaymentMethodsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val iAuthFacade: IAuthFacade,
    internal val paymentUrlFlowData: PaymentData.PaymentUrlFlowData,
    private val selectCardUseCase: SelectCardUseCase,
    private val selectSbpTokenUseCase: SelectSbpTokenUseCase,
    private val cartInfoRepository: CartInfoRepository,
    internal val paymentInteractor: PaymentInteractor,
    private val destinations: Map<*, *>,
    private val merchantData: MerchantData,
    internal val availablePaymentsBanksRepository: AvailablePaymentsBanksRepository,
    internal val snackbarDataEmitter: SnackbarDataEmitter,
    internal val isBillingEmailRequiredUseCase: IsBillingEmailRequiredUseCase,
    internal val getBillingEmailUseCase: GetBillingEmailUseCase,
    private val finishPaymentHandler: FinishPaymentHandler,
    private val applicationContext: Context
) : BaseStore<InappsPaymentState, PaymentProcess>(
    storeConfig,
    router,
    InappsPaymentState.createDefault(),
    metrica,
    authFeature,
) {

    /**
     * Both collectors start at construction, so the carousel and the loading flag follow their
     * sources from the beginning; each one occupies its own intent for as long as its flow keeps
     * emitting.
     */
    init {
        observeAuthState()
        observePaymentMethods()
    }

    override fun goBack() {
        metrica.sendEvent(PaymentEvent2.CancelPaymentForm)

        // The cancel event is reported before the sheet finishes with a cancelled result.
        finishPaymentHandler.finish(YPayResult.Cancelled)
    }

    fun reloadOrderDetails() {
        // Re-runs the payment step with the current selection rather than fetching order details
        // again.
        intent {
            handlePaymentState()
        }
    }

    fun loadOrderDetails() {
        intent {
            val orderDetails = iAuthFacade.runAuthorized { token ->
                orderDetailsRepository.getData(OrderDetailsRequest(paymentUrlFlowData.paymentUrl, token, null)).awaitOrNull()
            }
            // The cart is updated before navigating, so the payment screen reads the new cart;
            // when the fetch yields no result, nothing is updated and no navigation happens.
            if (orderDetails != null) {
                cartInfoRepository.update { orderDetails.toCartInfo(merchantData) }
                router.navigate(PaymentScreen::class.java)
            }
        }
    }

    fun openLicenseAgreement() {
        router.navigate(
            OverlayRoute::class.java,
            args = mapOf("url" to NavigationArg(NavType.StringType, "https://company.example/legal/terms/"))
        )
    }

    fun onItemClicked(item: ListItem) {
        // Fixed items are matched by equality and checked first, then cards are matched by type;
        // an item that matches no branch is ignored.
        when {
            item == ListItem.BackToPayment -> router.goBack()

            item == AddCardItem -> observeBillingEmail()

            item == SbpItem -> observeCardAuthentication()

            item is CardItem -> selectCard(item)

            item is SbpCard -> selectSbpToken(item)
        }
    }

    fun onBankSelected(selectedBankIdResult: SelectedBankIdResult) {
        intent {
            BankSelectionCollector(selectedBankIdResult, this@PaymentSheetViewModel).invokeTyped(this)
        }
    }

    fun handlePaymentState() {
        intent {
            // If the authorized call returns null, the requirement counts as false, so only a
            // known requirement with no email leads to the billing email screen instead of
            // payment.
            val isBillingEmailRequired = iAuthFacade.runAuthorized { token ->
                isBillingEmailRequiredUseCase.run(BillingEmailParams(paymentUrlFlowData.paymentUrl, token.value, null)).getOrNull()
            } ?: false
            val billingEmail = iAuthFacade.runAuthorized { token -> getBillingEmailUseCase.run(token).getOrNull() }
            if (isBillingEmailRequired && billingEmail == null) {
                showPaymentError()
                return@intent
            }

            // The selection is read from the current state, so it reflects the last tap or the
            // default chosen when the carousel was built.
            when (val selected = store.state.value.userPaymentMethodsCarouselState.selectedItem) {
                ListItem.BackToPayment -> Unit

                AddCardItem -> openCardInput()

                SbpItem -> runCheckoutFlow(PaymentProcess.ProcessAction.StartSbpPaymentProcess(null))

                is CardItem -> {
                    // Payment methods are fetched again so the event carries the current card
                    // object; if the selected id is no longer in the list, or there is no primary
                    // card, no event is posted.
                    val paymentMethods =
                        iAuthFacade.runAuthorized { paymentInteractor.getPaymentMethods(it) }
                    if (paymentMethods != null) {
                        if (selected is CardItem.UserCard) {
                            // The tap made this card the default, so a new fetch may list it as the primary card.
                            (paymentMethods.cards + listOfNotNull(paymentMethods.primaryCard))
                                .firstOrNull { it.id.value == selected.id }
                                ?.let { runCheckoutFlow(PaymentProcess.ProcessAction.StartCardPaymentProcess(it)) }
                        } else if (selected is CardItem.PayCard) {
                            paymentMethods.primaryCard
                                ?.let { runCheckoutFlow(PaymentProcess.ProcessAction.StartCardPaymentProcess(it)) }
                        }
                    }
                }

                is SbpCard -> {
                    val paymentMethods =
                        iAuthFacade.runAuthorized { paymentInteractor.getPaymentMethods(it) }
                    // A token is matched by id in the same way as a user card; when none matches,
                    // nothing is posted.
                    paymentMethods?.sbpTokens
                        ?.firstOrNull { it.id.value == selected.id }
                        ?.let { runCheckoutFlow(PaymentProcess.ProcessAction.StartSbpPaymentProcess(it)) }
                }

                // An empty selection is the only case that shows the generic error snackbar.
                null -> snackbarDataEmitter.emit(SnackbarData.defaultError())

                else -> Unit
            }
        }
    }

    private fun getLicenseAgreementText(): CharSequence {
        return applicationContext.resources.getText(CoreStrings.ypay_accept_license_of_agreement)
    }

    /**
     * Worked example: primary card p, tokens [s1, s2], user cards [u1, u2] and selectedId u2 give
     * the list [p, u2, s1, s2, u1, SbpItem, AddCardItem] with u2 selected. With selectedId p the
     * list is [p, s1, s2, u1, u2, SbpItem, AddCardItem]. The token and user card lists are made
     * mutable so the selected entry can be removed from its group.
     */
    private fun buildPaymentCarousel(
        paymentMethods: PaymentInteractor.PaymentMethods?,
        selectedId: String?,
        showBackItem: Boolean,
        isEnabledForInteraction: Boolean
    ): PaymentMethodCarouselView.State {
        val cardItem = paymentMethods?.primaryCard?.let { card ->
            CardItem.PayCard(
                id = card.id.value,
                cardInfo = applicationContext.getString(
                    CoreStrings.ypay_card_title,
                    card.network.name,
                    card.number,
                ),
                background = applicationContext
                    .getDrawableCompat(CoreDrawables.ypay_primary_card_background)
                    ?.let { CardBackground.Image.Resource(it) }
                    ?: CardBackground.None
            )
        }
        // A user card gets a remote background from its card art URL and falls back to the default
        // background when there is no art.
        val userCards = paymentMethods?.cards?.map {
            CardItem.UserCard(
                id = it.id.value,
                logoUrl = it.bankLogo?.circleLogo,
                cardInfo = applicationContext.getString(
                    CoreStrings.ypay_card_title,
                    it.network.name,
                    it.number,
                ),
                bankName = applicationContext.resources.getString(CoreStrings.ypay_card),
                background = it.bankLogo?.shortLogo
                    ?.let { url -> CardBackground.Image.Url(url) }
                    ?: CardBackground.None
            )
        }?.toMutableList()

        val sbpTokens = paymentMethods?.sbpTokens?.map {
            SbpCard(
                id = it.id.value,
                logoUrl = it.bankLogo?.circleLogo,
                bankName = when (AppSettings.language.toLanguage()) {
                    LocaleInfo.RU ->
                        it.bankName.ru
                    LocaleInfo.EN ->
                        it.bankName.en
                },
                background =
                    it.bankLogo?.shortLogo
                        ?.let { url -> CardBackground.Image.Url(url) }
                        ?: CardBackground.None
            )
        }?.toMutableList()

        // The selected item is taken out of its own group so that it is shown right after the primary card
        val selected: ListItem? = cardItem?.takeIf { it.id == selectedId }
            ?: sbpTokens?.let { tokens ->
                tokens.firstOrNull { it.id == selectedId }?.also { tokens.remove(it) }
            }
            ?: userCards?.let { cards ->
                cards.firstOrNull { it.id == selectedId }?.also { cards.remove(it) }
            }

        // When no item matches selectedId, SbpItem becomes the selection, but it stays in its
        // usual place near the end of the list.
        val selectedItem = selected ?: SbpItem
        val list = buildList {

            if (showBackItem) {
                add(ListItem.BackToPayment)
            }

            cardItem?.let(::add)

            // This check keeps the primary card from appearing twice when it is itself the
            // selection.
            if (selected != cardItem) {
                selected?.let(::add)
            }

            if (sbpTokens != null) {
                addAll(sbpTokens)
            }

            if (userCards != null) {
                addAll(userCards)
            }

            // These two fixed entries always close the list, after all cards and tokens.
            add(SbpItem)
            add(AddCardItem)
        }

        return PaymentMethodCarouselView.State(
            selectedItem = selectedItem,
            items = list,
            isEnabled = isEnabledForInteraction,
        )
    }

    private fun observeAuthState() {
        intent {
            // Waiting for sign-in shows the sheet as loading, and a signed-in session ends it.
            iAuthFacade.authState.collect { authState ->
                if (authState !is AuthState.Authorized) processCardSelection() else processSbpSelection()
            }
        }
    }

    private fun observePaymentMethods() {
        intent {
            // Every emission rebuilds the whole carousel with the id of the currently selected card
            // or token, no back item and interaction enabled; without such an id the default from
            // buildPaymentCarousel is used.
            paymentInteractor.paymentMethods.collect { paymentMethods ->
                val order = iAuthFacade.runAuthorized { token ->
                    orderDetailsRepository.getData(OrderDetailsRequest(paymentUrlFlowData.paymentUrl, token, null)).awaitOrNull()
                }
                val user = iAuthFacade.runAuthorized { token -> userDetailsRepository.getData(token).awaitOrNull() }
                emitState {
                    state.copy(
                        userPaymentMethodsCarouselState = buildPaymentCarousel(
                            paymentMethods,
                            when (val current = state.userPaymentMethodsCarouselState.selectedItem) {
                                is CardItem -> current.id
                                is SbpCard -> current.id
                                else -> null
                            },
                            false,
                            true
                        ),
                        licenseText = getLicenseAgreementText(),
                        payButtonState = state.payButtonState.copy(
                            text = applicationContext.getString(CoreStrings.ypay_pay),
                            status = if (paymentMethods != null) ButtonState.Status.ENABLED else ButtonState.Status.DISABLED,
                        ),
                        titleAmount = order?.let { formatAmount(it.cart.total, it.currencyCode.name) }.orEmpty(),
                        containerCartText = order?.cart?.items?.joinToString { it.title.orEmpty() }.orEmpty(),
                        isContainerCartVisible = order != null,
                        isUserAvatarVisible = user != null,
                        userAvatarState = user?.let { AvatarState(it.avatar?.image, it.name, isEnabled = true, isVisible = true) },
                    )
                }
            }
        }
    }

    private fun observeBillingEmail() {
        // This only marks AddCardItem as selected; the add-card event itself is posted later by
        // handlePaymentState.
        intent {
            emitState { state.copy(userPaymentMethodsCarouselState = state.userPaymentMethodsCarouselState.copy(selectedItem = AddCardItem)) }
        }
    }

    private fun observeCardAuthentication() {
        // This only marks SbpItem as selected; the SBP payment event is posted later by
        // handlePaymentState.
        intent {
            emitState { state.copy(userPaymentMethodsCarouselState = state.userPaymentMethodsCarouselState.copy(selectedItem = SbpItem)) }
        }
    }

    private fun selectCard(item: CardItem) {
        intent {
            // State is updated before the use case runs, so the carousel shows the tap even while
            // execute is suspended.
            emitState(CarouselItemsReducer(item))
            selectCardUseCase.run(CardId(item.id))
        }
    }

    private fun selectSbpToken(item: SbpCard) {
        intent {
            // As with cards, the selection is shown first, and then the token id is passed on
            // wrapped as UserSbpToken.Id.
            emitState(CarouselStateReducer(item))
            selectSbpTokenUseCase.run(UserSbpToken.Id(item.id))
        }
    }

    /**
     * A new card is entered on the card input screen under the order's summary (its "summary"
     * argument); its Pay binds the card, and the sheet opens again to pay with it (payWithBoundCard).
     */
    private suspend fun openCardInput() {
        val order = iAuthFacade.runAuthorized { token ->
            orderDetailsRepository.getData(OrderDetailsRequest(paymentUrlFlowData.paymentUrl, token, null)).awaitOrNull()
        } ?: return snackbarDataEmitter.emit(SnackbarData.defaultError())
        val summary = SummaryState(merchantData.name, order.cart.total, order.currencyCode, null, true, order.cart.items.size)
        router.navigate(CardInputRoute::class.java, args = mapOf("summary" to Json.encodeToString(summary)))
    }

    /**
     * Pay with the card that the card input screen has just bound, found among the user's cards
     * (loaded again, as the bound card is new) by its id.
     */
    fun payWithBoundCard(cardId: String) {
        intent {
            val paymentMethods = iAuthFacade.runAuthorized { token ->
                userPaymentMethodsRepository.getData(token, forceRefresh = true).await()
                paymentInteractor.getPaymentMethods(token)
            } ?: return@intent
            (paymentMethods.cards + listOfNotNull(paymentMethods.primaryCard))
                .firstOrNull { it.id.value == cardId }
                ?.let { runCheckoutFlow(PaymentProcess.ProcessAction.StartCardPaymentProcess(it)) }
        }
    }

    private fun showPaymentError() {
        // Despite the method's name, this navigates to the billing email screen instead of showing
        // an error message.
        router.navigateTo(BillingEmailScreen.route())
    }

    private suspend fun EffectScope<InappsPaymentState, PaymentProcess>.processCardSelection() {
        emitState(CarouselLoadingReducer)
    }

    private suspend fun EffectScope<InappsPaymentState, PaymentProcess>.processSbpSelection() {
        emitState(CarouselEnabledReducer)
    }

    private suspend fun EffectScope<InappsPaymentState, PaymentProcess>.runCheckoutFlow(
        event: PaymentProcess
    ) {
        // Every checkout path ends here as one posted event for the screen to handle.
        postEvent(event)
    }

    /** Runs [block] with the session's token when signed in; null when signed out. */
    private suspend fun <T> IAuthFacade.runAuthorized(block: suspend (OAuthToken) -> T): T? =
        (currentAuthState() as? AuthState.Authorized)?.let { block(it.token) }

    private fun formatAmount(amount: com.yandex.pay.inapps.core.finances.FinancialAmount, currency: String): String =
        amount.formatWithCurrency(java.util.Locale(AppSettings.language.toLanguage().code), java.util.Currency.getInstance(currency))

    private companion object

    interface PaymentSheetCallback : StoreHost<InappsPaymentState, PaymentProcess>

}
