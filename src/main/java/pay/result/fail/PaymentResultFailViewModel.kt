/*
 * Drives the payment-failure screen. On creation it reads fail data from saved state, reports that
 * the screen was shown, and fills the state with a content kind, texts and an image chosen from
 * the failure reason. User intents then either hand off to the saved-result handler or go back to
 * the payment, depending on the content kind already in state. Back presses always hand off to the
 * saved-result handler. The texts and image come from three exhaustive lookups over the failure
 * reason.
 */
package pay.result.fail

import analytics.event.PaymentEvent2
import analytics.event.PaymentResult
import androidx.lifecycle.SavedStateHandle
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.payment.mapper.PollingResult
import app.payment.viewmodel.PaymentResultHandler
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import app.text.utils.SessionId
import com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailData
import uikit.ColorIds
import screenactions.PaymentRouter
import snackbar.SnackbarData
import snackbar.Localizer
import strings.CoreStrings
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs

/**
 * State starts as the empty loading state and is replaced once processFailData runs. The router is
 * the flow's, so intents can go back to the payment directly.
 */
internal class PaymentResultFailViewModel(
    private val savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    override val router: Router,
    private val sessionId: SessionId,
    private val finishPaymentHandler: PaymentResultHandler,
    private val metrica: MetricaReporter,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<PaymentResultFailState, Unit>(
    initialState = PaymentResultFailState.empty,
    storeConfig = storeConfig,
    router = router,
), PaymentRouter{

    init {
        // Missing saved data is treated as an error with no reason code, so the screen shows the
        // generic error instead of staying in loading.
        val data = savedStateHandle.get<PaymentResultFailData>("payment_result_fail")
            ?: PaymentResultFailData(isError = true, errorReasonCode = null)

        // This is sent once per view model creation, before any state is emitted.
        metrica.sendEvent(PaymentEvent2.PaymentTransactionFailureScreenShown)

        processFailData(data)
    }

    override fun onMainButtonClicked() {
        collectIntents {
            // The action depends on the state at the moment an intent arrives. The cast assumes
            // the store only ever holds a PaymentResultFailState.
            when (store.state.value.contentState) {
                // Generic error: hand control to the saved payment result, the same thing a back
                // press does.
                PaymentResultFailState.ContentState.ERROR -> finishPaymentHandler.handleSavedResult()
                // Repeat-payment error: the screen is closed, back to the payment, instead of
                // returning through the saved result.
                PaymentResultFailState.ContentState.REPEAT_PAYMENT_ERROR -> router.goBack()
                // Still loading: intents are ignored until processFailData has emitted real
                // content.
                PaymentResultFailState.ContentState.ERROR_LOADING -> Unit
            }
        }
    }

    /**
     * Back always goes through the saved result, whatever the content kind, unlike intents in
     * REPEAT_PAYMENT_ERROR, which close the screen.
     */
    override fun goBack() {
        finishPaymentHandler.handleSavedResult()
    }

    override fun onBackClicked() = goBack()

    /**
     * Emits the shared snackbar message; nothing about it is kept in state.
     */
    override fun onCopyClicked() {
        snackbarDataEmitter.emit(SnackbarData.Content(CoreStrings.SNACKBAR_MESSAGE))
    }

    /**
     * Picks one of two outcomes. Data not marked as an error gets the generic error with the
     * current texts kept, while real error data builds a fresh state from its reason code.
     */
    private fun processFailData(data: PaymentResultFailData) {
        collectIntents {
            if (data.isError.not()){
                // The screen was opened without a failed payment: report it and show the generic error
                metrica.sendEvent(PaymentResult.PaymentResultFailWrongState)
                // The detail text goes with the event so that this inconsistent entry can be told
                // apart in reports.
                metrica.reportDetails("Unreachable finish fail payment state, but state is not fail")
                // copy keeps the current texts and image, which are still null when starting from
                // the empty state.
                emitState {
                    state.copy(
                        contentState = PaymentResultFailState.ContentState.ERROR,
                        accessoryState = PaymentResultFailState.AccessoryState.CONTENT,
                        sessionId = sessionId.value
                    )
                }
            } else {
                // Example: a failure whose isRepeatPayment() is true gives REPEAT_PAYMENT_ERROR,
                // so the next intent goes back to the payment. A null reason code, as from the
                // saved-state fallback, gives ERROR.
                val contentState = if (data.errorReasonCode?.isRepeatPayment() == true) {
                    PaymentResultFailState.ContentState.REPEAT_PAYMENT_ERROR
                } else {
                    PaymentResultFailState.ContentState.ERROR
                }

                // Built fresh rather than copied, so with no reason code the texts and image stay
                // null. Example: NOT_ENOUGH_FUNDS gives NO_FUNDS_ICON plus the not-enough-funds
                // strings.
                emitState {
                    PaymentResultFailState(
                        contentState = contentState,
                        accessoryState = PaymentResultFailState.AccessoryState.CONTENT,
                        titleTextId = data.errorReasonCode?.reason?.let(::getTitleTextId),
                        subtitleTextId = data.errorReasonCode?.reason?.let(::getSubtitleTextId),
                        imageId = data.errorReasonCode?.reason?.let(::getImageId),
                        sessionId = sessionId.value,
                    )
                }
            }
        }
    }

    /**
     * Groups reasons by icon. The expiry cases share one icon, insufficient funds and card limit
     * share another, and most processing failures fall to the generic error icon. There is no else
     * branch, so a new reason must be mapped here or the when stops compiling.
     */
    private fun getImageId(reason: PollingResult.Failure.ErrorReason): Int {
        return when (reason) {
            PollingResult.Failure.ErrorReason.ORDER_EXPIRED_ERROR,
            PollingResult.Failure.ErrorReason.ORDER_TTL_REACHED,
            PollingResult.Failure.ErrorReason.CARD_EXPIRED -> ColorIds.EXPIRED_ICON

            PollingResult.Failure.ErrorReason.ORDER_NOT_FOUND_ERROR -> ColorIds.NOT_FOUND_ICON

            PollingResult.Failure.ErrorReason.REFUNDED,
            PollingResult.Failure.ErrorReason.PARTIALLY_REFUNDED,
            PollingResult.Failure.ErrorReason.TRANSACTION_ACQUIRING_ERROR,
            PollingResult.Failure.ErrorReason.INVALID_CONFIRMATION_CODE,
            PollingResult.Failure.ErrorReason.AUTHORIZATION_REJECT,
            PollingResult.Failure.ErrorReason.THREEDS_ERROR,
            PollingResult.Failure.ErrorReason.PAYMENT_TIMEOUT,
            PollingResult.Failure.ErrorReason.PROCESSING_TIMEOUT,
            PollingResult.Failure.ErrorReason.INVALID_AMOUNT,
            PollingResult.Failure.ErrorReason.RECEIPT_ERROR -> ColorIds.ERROR_ICON

            PollingResult.Failure.ErrorReason.NOT_ENOUGH_FUNDS,
            PollingResult.Failure.ErrorReason.CARD_LIMIT_EXCEEDED -> ColorIds.NO_FUNDS_ICON

            PollingResult.Failure.ErrorReason.CARD_OPERATION_NOT_AVAILABLE -> ColorIds.CARD_ICON
        }
    }

    /**
     * Several reasons share one string, for example both refund kinds give the refunded title. The
     * grouping is the same as in getSubtitleTextId, so the two strings stay paired for every
     * reason.
     */
    private fun getTitleTextId(reason: PollingResult.Failure.ErrorReason): Int {
        return when (reason) {
            PollingResult.Failure.ErrorReason.ORDER_EXPIRED_ERROR,
            PollingResult.Failure.ErrorReason.ORDER_TTL_REACHED ->
                CoreStrings.ORDER_EXPIRED_TITLE

            PollingResult.Failure.ErrorReason.ORDER_NOT_FOUND_ERROR ->
                CoreStrings.ORDER_NOT_FOUND_TITLE

            PollingResult.Failure.ErrorReason.REFUNDED,
            PollingResult.Failure.ErrorReason.PARTIALLY_REFUNDED ->
                CoreStrings.REFUNDED_TITLE

            PollingResult.Failure.ErrorReason.NOT_ENOUGH_FUNDS ->
                CoreStrings.NOT_ENOUGH_FUNDS_TITLE

            PollingResult.Failure.ErrorReason.CARD_LIMIT_EXCEEDED ->
                CoreStrings.CARD_LIMIT_TITLE

            PollingResult.Failure.ErrorReason.CARD_EXPIRED ->
                CoreStrings.CARD_EXPIRED_TITLE

            PollingResult.Failure.ErrorReason.CARD_OPERATION_NOT_AVAILABLE ->
                CoreStrings.CARD_OPERATION_TITLE

            PollingResult.Failure.ErrorReason.TRANSACTION_ACQUIRING_ERROR,
            PollingResult.Failure.ErrorReason.INVALID_CONFIRMATION_CODE,
            PollingResult.Failure.ErrorReason.AUTHORIZATION_REJECT,
            PollingResult.Failure.ErrorReason.THREEDS_ERROR ->
                CoreStrings.ACQUIRING_ERROR_TITLE

            PollingResult.Failure.ErrorReason.PAYMENT_TIMEOUT,
            PollingResult.Failure.ErrorReason.PROCESSING_TIMEOUT,
            PollingResult.Failure.ErrorReason.INVALID_AMOUNT,
            PollingResult.Failure.ErrorReason.RECEIPT_ERROR ->
                CoreStrings.PAYMENT_TIMEOUT_TITLE
        }
    }

    /**
     * Same groups as getTitleTextId, each returning its subtitle string. Keep both lookups in step
     * when adding or moving a reason.
     */
    private fun getSubtitleTextId(reason: PollingResult.Failure.ErrorReason): Int {
        return when (reason) {
            PollingResult.Failure.ErrorReason.ORDER_EXPIRED_ERROR,
            PollingResult.Failure.ErrorReason.ORDER_TTL_REACHED ->
                CoreStrings.ORDER_EXPIRED_SUBTITLE

            PollingResult.Failure.ErrorReason.ORDER_NOT_FOUND_ERROR ->
                CoreStrings.ORDER_NOT_FOUND_SUBTITLE

            PollingResult.Failure.ErrorReason.REFUNDED,
            PollingResult.Failure.ErrorReason.PARTIALLY_REFUNDED ->
                CoreStrings.REFUNDED_SUBTITLE

            PollingResult.Failure.ErrorReason.NOT_ENOUGH_FUNDS ->
                CoreStrings.NOT_ENOUGH_FUNDS_SUBTITLE

            PollingResult.Failure.ErrorReason.CARD_LIMIT_EXCEEDED ->
                CoreStrings.CARD_LIMIT_SUBTITLE

            PollingResult.Failure.ErrorReason.CARD_EXPIRED ->
                CoreStrings.CARD_EXPIRED_SUBTITLE

            PollingResult.Failure.ErrorReason.CARD_OPERATION_NOT_AVAILABLE ->
                CoreStrings.CARD_OPERATION_SUBTITLE

            PollingResult.Failure.ErrorReason.TRANSACTION_ACQUIRING_ERROR,
            PollingResult.Failure.ErrorReason.INVALID_CONFIRMATION_CODE,
            PollingResult.Failure.ErrorReason.AUTHORIZATION_REJECT,
            PollingResult.Failure.ErrorReason.THREEDS_ERROR ->
                CoreStrings.ACQUIRING_ERROR_SUBTITLE

            PollingResult.Failure.ErrorReason.PAYMENT_TIMEOUT,
            PollingResult.Failure.ErrorReason.PROCESSING_TIMEOUT,
            PollingResult.Failure.ErrorReason.INVALID_AMOUNT,
            PollingResult.Failure.ErrorReason.RECEIPT_ERROR ->
                CoreStrings.PAYMENT_TIMEOUT_SUBTITLE
        }
    }

    /**
     * Marker type for this screen's dependencies; it adds no members of its own.
     */
    interface PaymentResultFailCallbacks : ViewModelArgs.ScreenDependencies

    companion object
}
