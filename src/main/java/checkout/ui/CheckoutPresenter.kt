/*
 * Abstract checkout presenter that joins the flow-router view model with the return, card input
 * and payment-method mapping delegates. Its mapper overrides and public wrappers all forward to
 * PaymentMethodMapper.PaymentMethodMappers with this as the mapper, so selected-item ids are
 * computed in one place. The log overrides navigate to a route class, with arguments packed by
 * BundleConverter. applySelection turns a change of the selected payment method into analytics
 * events.
 */
package checkout.ui

import analytics.event.Coupon
import app.metrica.MetricaReporter
import app.navigation3.BundleConverter
import app.navigation5.Router
import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.settings.CurrencyCode
import app.state2.StoreConfig
import app.summary.SummaryItemStateView as SummaryItemState
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import delegates.CardInputDelegate
import delegates.CardInputFlowDelegate
import delegates.ReturnVariantDelegate
import app.params.RumReporter as PerformanceMetricsLogger
import paymentinfo.CardOptions
import paymentinfo.PaymentInfo
import paymentinfo.SbpInfo
import paymentinfo.UserCardInfo
import navigation.FlowRoute
import navigation.ModalRoute
import navigation.OverlayRoute
import routes.SplitPaymentRoute
import ui.mvi.FlowRouterViewModel

internal abstract class CheckoutPresenter<S : PaymentState>(
    initialState: S,
    storeConfig: StoreConfig,
    router: Router,
    private val performanceMetricsLogger: PerformanceMetricsLogger,
) : FlowRouterViewModel<S, PaymentSideEffects>(
    initialState = initialState,
    storeConfig = storeConfig,
    router = router
),
    ReturnVariantDelegate,
    CardInputDelegate,
    CardInputFlowDelegate,
    PaymentMethodMapper {

    override fun logOpen() {
        router.navigate(ModalRoute::class.java)
    }

    override fun createCardItem(card: UserCard, index: Int): Coupon.PaymentMethod.Card {
        return PaymentMethodMapper.PaymentMethodMappers.cardToItem(this, card, index)
    }

    override fun logCurrencyChanged(currencyCode: CurrencyCode) {
        // The currency is passed by its enum name under "currency_code".
        router.navigate(
            FlowRoute::class.java,
            args = mapOf("currency_code" to BundleConverter.stringValue(currencyCode.name))
        )
    }

    override fun logUrlOpened(url: String) {
        router.navigate(
            OverlayRoute::class.java,
            args = mapOf("url" to BundleConverter.stringValue(url))
        )
    }

    /**
     * The interface's null default for cardOptions also applies to callers of this override, and
     * cardToUserInfo then fills in CardOptions(0, false).
     */
    override fun toUserCardInfo(card: UserCard, cardOptions: CardOptions?): UserCardInfo {
        return PaymentMethodMapper.PaymentMethodMappers.cardToUserInfo(this, card, cardOptions)
    }

    override fun toSbpInfo(token: UserSbpToken): SbpInfo {
        return PaymentMethodMapper.PaymentMethodMappers.sbpToInfo(this, token)
    }

    /**
     * The new split state is sent as a boolean argument under "is_split_payment".
     */
    override fun logSplitToggled(isNewState: Boolean) {
        router.navigate(
            SplitPaymentRoute::class.java,
            args = mapOf("is_split_payment" to BundleConverter.booleanValue(isNewState))
        )
    }

    /**
     * Declared as a MetricaReporter extension so that sendEvent goes to that reporter. Callers
     * supply the previous content state and method so that only real changes are reported.
     */
    protected fun MetricaReporter.applySelection(
        prevContentState: PaymentContentState.StateView,
        prevSelectedPaymentMethod: PaymentMethod,
        selectedPaymentMethod: PaymentMethod,
        isSplit: Boolean,
        isUpgraded: Boolean,
        sortedCards: List<UserCard>,
        sortedTokens: Set<UserSbpToken>,
        info: PaymentInfo?,
    ) {
        when (prevContentState) {
            // Right after loading, the initial selection is reported with isUserAction false, even
            // if the method did not change.
            PaymentContentState.StateView.LOADING -> {
                val method = createSelectedItem(
                    method = selectedPaymentMethod,
                    info = info,
                    cards = sortedCards,
                    isSplit = isSplit,
                    isUpgraded = isUpgraded,
                    sbpTokens = sortedTokens
                )
                // A null item, which means the card or token is not in the sorted lists, sends no
                // event.
                method?.let {
                    sendEvent(
                        Coupon.SelectedPaymentMethodEvent(
                            method = it, selectedByUser = false
                        )
                    )
                }
            }

            else -> {
                // Once past loading, an event marked as a user action is sent only when the
                // selected method differs from the previous one.
                if (selectedPaymentMethod != prevSelectedPaymentMethod) {
                    val method = createSelectedItem(
                        method = selectedPaymentMethod,
                        info = info,
                        cards = sortedCards,
                        isSplit = isSplit,
                        isUpgraded = isUpgraded,
                        sbpTokens = sortedTokens
                    )
                    method?.let {
                        sendEvent(
                            Coupon.SelectedPaymentMethodEvent(
                                method = it, selectedByUser = true
                            )
                        )
                    }
                }
            }
        }
    }

    fun toPaymentInfo(item: PaymentItem): PaymentInfo {
        return PaymentMethodMapper.PaymentMethodMappers.toPaymentInfo(this, item)
    }

    /**
     * The sorted lists passed here must be in the order shown on screen, because the resulting ids
     * are positions in that list.
     */
    fun createSelectedItem(
        method: PaymentMethod,
        info: PaymentInfo?,
        cards: List<UserCard>,
        isSplit: Boolean,
        isUpgraded: Boolean,
        sbpTokens: Set<UserSbpToken>,
    ): Coupon.PaymentMethod? {
        return PaymentMethodMapper.PaymentMethodMappers.createSelectedItem(
            mapper = this,
            method = method,
            info = info,
            cards = cards,
            isSplit = isSplit,
            isUpgraded = isUpgraded,
            sbpTokens = sbpTokens,
        )
    }

    fun toSummary(state: SummaryState, discountType: SummaryItemState.DiscountType?): SummaryItemState {
        return PaymentMethodMapper.PaymentMethodMappers.toSummary(this, state, discountType)
    }
}
