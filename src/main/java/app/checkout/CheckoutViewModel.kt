/*
 * Drives the checkout screen by starting with a shimmer placeholder, reporting a show event, then
 * turning each cart summary from the use case into Content. The total is reduced by the split
 * discount when the saved arguments ask for split payment, and items are sorted by type. Clearing
 * the model reports a close event, and a tap on the promotion terms link opens an overlay.
 */
package app.checkout

import analytics.event.CartEvent
import androidx.lifecycle.SavedStateHandle
import viewmodel.ViewModelArgs
import app.cart2.CartInfoUseCase
import app.flow.retainLatest
import app.legal.LegalDocumentLinks
import app.metrica.MetricaReporter
import app.navigation3.BundleConverter
import app.navigation5.Router
import app.payment.summary.toPaymentSummary
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import ui.mvi.RouterViewModel
import app.usecase3.executeUnit
import com.yandex.pay.inapps.core.finances.FinancialAmount
import navigation.OverlayRoute

class CheckoutViewModel(
    router: Router,
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    private val getCartInfoFlowUseCase: CartInfoUseCase,
    private val metrica: MetricaReporter,
) : RouterViewModel<CheckoutState, Any>(
    initialState = CheckoutState.ShimmerContent(savedStateHandle.get<Int>("preload_items_count") ?: 5),
    storeConfig = storeConfig,
    router = router,
) {
    interface ScreenDependencies: ViewModelArgs.ScreenDependencies

    companion object {}

    init {
        metrica.sendEvent(CartEvent.CartShowScreenEvent)
        observeCart()
    }

    // Subtracts the split discount from the total when split payment was chosen.
    private fun computeSplitAmount(content: CheckoutState.Content): FinancialAmount {
        // A missing "is_split_payment" entry counts as no split.
        val isSplitModeEnabled =
            savedStateHandle.get<Boolean>("is_split_payment") ?: false

        val splitPaymentAmount =
            if (isSplitModeEnabled && content.splitDiscountSum != null) {
            content
                .totalAmount
                .minusOrNull(content.splitDiscountSum)
        } else {
            null
        }

        // A total of 1000 with a discount of 200 gives 800 in split mode. Without split, without a
        // discount, or when minusOrNull yields null, the full total is kept.
        return splitPaymentAmount ?: content.totalAmount
    }

    private fun observeCart() {
        collectIntents {
            retainLatest(getCartInfoFlowUseCase.executeUnit()).collect { paymentSummary ->
                emitState {
                    val content = paymentSummary.toPaymentSummary()
                    // splitDiscountSum stays in the state even when totalAmount already has it
                    // subtracted. sortedBy is stable, so items of the same type keep their cart
                    // order.
                    content.copy(
                        totalAmount = computeSplitAmount(content),
                        orderList =
                            content.orderList.sortedBy { it.type },
                    )
                }
            }
        }
    }

    override fun onCleared() {
        metrica.sendEvent(CartEvent.CartCloseScreenEvent)
        super.onCleared()
    }

    // Both cart buttons lead back to the payment.
    fun onCheckoutClick() {
        router.goBack()
    }

    fun openPromotionTerms(annotation: String) {
        val termsLinkInfo = LegalDocumentLinks.SPLIT_DISCOUNT_TERMS_OF_PROMOTION

        // Only the split discount promotion annotation navigates, and any other annotation is
        // ignored.
        if (annotation == termsLinkInfo.annotation) {
            router.navigate(
                OverlayRoute::class.java,
                args =
                    mapOf(
                        "url" to
                                BundleConverter.stringValue(termsLinkInfo.url),
                    ),
            )
        }
    }
}
