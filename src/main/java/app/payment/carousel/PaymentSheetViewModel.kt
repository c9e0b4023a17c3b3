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
import auth.IAuthFacade
import banks.AvailablePaymentsBanksRepository
import billingemail.GetBillingEmailUseCase
import billingemail.IsBillingEmailRequiredUseCase
import billingscreen.BillingEmailScreen
import callbacks.StoreHost
import app.payments2.CardId
import carouselmodel.AddCardItem
import app.payment.card.CardBackground
import app.payment.card.CardItem
import app.payment.card.ListItem
import carouselmodel.SbpCard
import carouselmodel.SbpItem
import cart.CartInfoRepository
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import com.yandex.pay.inapps.core.widgets.view.carousel.PaymentMethodCarouselView
import strings.CoreStrings
import app.locale.LocaleInfo
import drawables.CoreDrawables
import extensions.addIfNotNull
import extensions.awaitResultOrNull
import finish.FinishPaymentHandler
import locale.toLanguage
import app.metrica.MetricaReporter
import app.state2.StoreConfig
import mvi.StoreScope
import mvi.intent
import mvi.postEvent
import mvi.reduce
import navargs.argOf
import navigation.Router
import orderdata.OrderDetailsRequest
import orderloading.fetchOrderDetails
import orders.OrderDetailsRepository
import payment.PaymentInteractor
import paymentdata.UserSbpToken
import paymentmethods.UserPaymentMethodsRepository
import app.store.AuthFeature
import app.store.BaseStore
import navigation.OverlayRoute
import screens.PaymentScreen
import selection.SelectCardUseCase
import selection.SelectSbpTokenUseCase
import app.settings.AppSettings
import snackbar.SnackbarData
import snackbar.SnackbarDataEmitter
import userdetails.UserDetailsRepository
import app.settings.refresh.UserSettingsRepository
import utils.getDrawableCompat

/**
 * Store whose state is PaymentSheetState and whose one-off events are PaymentSheetContract.Event;
 * public actions run inside intent, so state changes go through reduce.
 */
class PaymentSheetViewModel(
    storeConfig: StoreConfig,
    router: Router,
    authFeature: AuthFeature,
    private val metrica: MetricaReporter,
    private val userDetailsRepository: UserDetailsRepository,
    private val orderDetailsRepository: OrderDetailsRepository,
    private val userPaymentMethodsRepository: UserPaymentMethodsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val iAuthFacade: IAuthFacade,
    private val paymentUrlFlowData: PaymentData.PaymentUrlFlowData,
    private val selectCardUseCase: SelectCardUseCase,
    private val selectSbpTokenUseCase: SelectSbpTokenUseCase,
    private val cartInfoRepository: CartInfoRepository,
    private val paymentInteractor: PaymentInteractor,
    private val destinations: Map<*, *>,
    private val merchantData: MerchantData,
    private val availablePaymentsBanksRepository: AvailablePaymentsBanksRepository,
    private val snackbarDataEmitter: SnackbarDataEmitter,
    private val isBillingEmailRequiredUseCase: IsBillingEmailRequiredUseCase,
    private val getBillingEmailUseCase: GetBillingEmailUseCase,
    private val finishPaymentHandler: FinishPaymentHandler,
    private val applicationContext: Context
) : BaseStore<PaymentSheetState, PaymentSheetContract.Event>(
    storeConfig,
    router,
    PaymentSheetState.initial(),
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

    override fun onCancel() {
        metrica.report(PaymentEvent2.Form.CANCEL)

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
            val orderDetails = orderDetailsRepository
                .fetchOrderDetails(OrderDetailsRequest(paymentUrlFlowData.paymentUrl, iAuthFacade.accountId, null))
                .awaitResultOrNull()
            // The cart is updated before navigating, so the payment screen reads the new cart;
            // when the fetch yields no result, nothing is updated and no navigation happens.
            if (orderDetails != null) {
                cartInfoRepository.update { orderDetails.toCartInfo(merchantData) }
                navigator.navigate(PaymentScreen::class.java)
            }
        }
    }

    fun openLicenseAgreement() {
        navigator.navigate(
            OverlayRoute::class.java,
            args = mapOf("url" to argOf("https://company.example/legal/terms/"))
        )
    }

    fun onItemClicked(item: ListItem) {
        // Fixed items are matched by equality and checked first, then cards are matched by type;
        // an item that matches no branch is ignored.
        when {
            item == ListItem.BackToPayment -> backTo("InappsPaymentFragment")

            item == AddCardItem -> observeBillingEmail()

            item == SbpItem -> observeCardAuthentication()

            item is CardItem -> selectCard(item)

            item is SbpCard -> selectSbpToken(item)
        }
    }

    fun onBankSelected(selectedBankIdResult: SelectedBankIdResult) {
        intent {
            availablePaymentsBanksRepository.selectBank(selectedBankIdResult)
        }
    }

    fun handlePaymentState() {
        intent {
            // If the authorized call returns null, the requirement counts as false, so only a
            // known requirement with no email leads to the billing email screen instead of
            // payment.
            val isBillingEmailRequired =
                iAuthFacade.runAuthorized { isBillingEmailRequiredUseCase.isRequired() } ?: false
            val billingEmail = iAuthFacade.runAuthorized { getBillingEmailUseCase.getEmail() }
            if (isBillingEmailRequired && billingEmail == null) {
                showPaymentError()
                return@intent
            }

            // The selection is read from the current state, so it reflects the last tap or the
            // default chosen when the carousel was built.
            when (val selected = container.stateFlow.value.carousel.selected) {
                ListItem.BackToPayment -> Unit

                AddCardItem -> runCheckoutFlow(PaymentSheetContract.Event.AddCard)

                SbpItem -> runCheckoutFlow(PaymentSheetContract.Event.PayWithSbp)

                is CardItem -> {
                    // Payment methods are fetched again so the event carries the current card
                    // object; if the selected id is no longer in the list, or there is no primary
                    // card, no event is posted.
                    val paymentMethods =
                        iAuthFacade.runAuthorized { userPaymentMethodsRepository.getPaymentMethods() }
                    if (paymentMethods != null) {
                        if (selected is CardItem.User) {
                            paymentMethods.cards
                                .firstOrNull { it.id == selected.id }
                                ?.let { runCheckoutFlow(PaymentSheetContract.Event.PayWithCard(it)) }
                        } else if (selected is CardItem.Primary) {
                            paymentMethods.primaryCard
                                ?.let { runCheckoutFlow(PaymentSheetContract.Event.PayWithCard(it)) }
                        }
                    }
                }

                is SbpCard -> {
                    val paymentMethods =
                        iAuthFacade.runAuthorized { userPaymentMethodsRepository.getPaymentMethods() }
                    // A token is matched by id in the same way as a user card; when none matches,
                    // nothing is posted.
                    paymentMethods?.sbpTokens
                        ?.firstOrNull { it.id == selected.id }
                        ?.let { runCheckoutFlow(PaymentSheetContract.Event.PayWithSbpToken(it)) }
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
        paymentMethods: UserPaymentMethodsRepository.PaymentMethods?,
        selectedId: String?,
        showBackItem: Boolean,
        isEnabledForInteraction: Boolean
    ): PaymentMethodCarouselView.Data {
        val cardItem = paymentMethods?.primaryCard?.let { card ->
            CardItem.Primary(
                id = card.id,
                title = applicationContext.getString(
                    CoreStrings.ypay_card_title,
                    card.network.name,
                    card.last4Digits,
                ),
                background = applicationContext
                    .getDrawableCompat(CoreDrawables.ypay_primary_card_background)
                    ?.let { CardBackground.Image.Local(it) }
                    ?: CardBackground.Default
            )
        }
        // A user card gets a remote background from its card art URL and falls back to the default
        // background when there is no art.
        val userCards = paymentMethods?.cards?.map {
            CardItem.User(
                id = it.id,
                logoUri = it.cardArt?.image?.url,
                title = applicationContext.getString(
                    CoreStrings.ypay_card_title,
                    it.network.name,
                    it.last4Digits,
                ),
                subtitle = applicationContext.resources.getString(CoreStrings.ypay_card),
                background = it.cardArt?.image?.url
                    ?.let { url -> CardBackground.Image.Remote(url) }
                    ?: CardBackground.Default
            )
        }?.toMutableList()

        val sbpTokens = paymentMethods?.sbpTokens?.map {
            SbpCard(
                id = it.id,
                logoUri = it.cardArt?.image?.url,
                title = when (toLanguage(AppSettings.current())) {
                    LocaleInfo.RU ->
                        it.bankName.ru
                    LocaleInfo.EN ->
                        it.bankName.en
                },
                background =
                    it.cardArt?.image?.url
                        ?.let { url -> CardBackground.Image.Remote(url) }
                        ?: CardBackground.Default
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

            addIfNotNull(cardItem)

            // This check keeps the primary card from appearing twice when it is itself the
            // selection.
            if (selected != cardItem) {
                addIfNotNull(selected)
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

        return PaymentMethodCarouselView.Data(
            selected = selectedItem,
            items = list,
            isEnabledForInteraction = isEnabledForInteraction,
        )
    }

    private fun observeAuthState() {
        intent {
            // A true value from authStateChanges sets isLoading, and a false value clears it.
            iAuthFacade.authStateChanges.collect { isAuthorizing ->
                if (isAuthorizing) processCardSelection() else processSbpSelection()
            }
        }
    }

    private fun observePaymentMethods() {
        intent {
            // Every emission rebuilds the whole carousel with no selected id, no back item and
            // interaction enabled, so a selection made earlier by a tap is replaced by the default
            // from buildPaymentCarousel.
            paymentInteractor.paymentMethods.collect { paymentMethods ->
                reduce { state ->
                    state.copy(
                        carousel = buildPaymentCarousel(paymentMethods, null, false, true),
                        licenseText = getLicenseAgreementText(),
                    )
                }
            }
        }
    }

    private fun observeBillingEmail() {
        // This only marks AddCardItem as selected; the add-card event itself is posted later by
        // handlePaymentState.
        intent {
            reduce { state -> state.copy(carousel = state.carousel.copy(selected = AddCardItem)) }
        }
    }

    private fun observeCardAuthentication() {
        // This only marks SbpItem as selected; the SBP payment event is posted later by
        // handlePaymentState.
        intent {
            reduce { state -> state.copy(carousel = state.carousel.copy(selected = SbpItem)) }
        }
    }

    private fun selectCard(item: CardItem) {
        intent {
            // State is updated before the use case runs, so the carousel shows the tap even while
            // execute is suspended.
            reduce { state -> state.copy(carousel = state.carousel.copy(selected = item)) }
            selectCardUseCase.execute(CardId(item.id))
        }
    }

    private fun selectSbpToken(item: SbpCard) {
        intent {
            // As with cards, the selection is shown first, and then the token id is passed on
            // wrapped as UserSbpToken.Id.
            reduce { state -> state.copy(carousel = state.carousel.copy(selected = item)) }
            selectSbpTokenUseCase.execute(UserSbpToken.Id(item.id))
        }
    }

    private fun showPaymentError() {
        // Despite the method's name, this navigates to the billing email screen instead of showing
        // an error message.
        navigator.navigateTo(BillingEmailScreen.route())
    }

    private suspend fun StoreScope<PaymentSheetState, PaymentSheetContract.Event>.processCardSelection() {
        reduce { state -> state.copy(isLoading = true) }
    }

    private suspend fun StoreScope<PaymentSheetState, PaymentSheetContract.Event>.processSbpSelection() {
        reduce { state -> state.copy(isLoading = false) }
    }

    private suspend fun StoreScope<PaymentSheetState, PaymentSheetContract.Event>.runCheckoutFlow(
        event: PaymentSheetContract.Event
    ) {
        // Every checkout path ends here as one posted event for the screen to handle.
        postEvent(event)
    }

    private companion object

    interface PaymentSheetCallback : StoreHost.Callback

}
