/*
 * The splash flow's server error screen: the primary action (and back) closes the payment, the
 * secondary one starts the splash over, which loads everything again.
 */
package errorscreen

import app.navigation5.Router
import app.state2.StoreConfig
import app.text.utils.SessionId
import finish.FinishPaymentHandler
import payment.backenderror.BackendErrorStore
import paymentflow.navigation.RouteNavigator
import snackbar.Localizer

internal class ServerErrorViewModel(
    storeConfig: StoreConfig,
    override val router: Router,
    sessionId: SessionId,
    snackbarDataEmitter: Localizer,
    private val finishPaymentHandler: FinishPaymentHandler,
) : BackendErrorStore(storeConfig, router, sessionId, snackbarDataEmitter) {

    override fun onPrimaryAction() {
        finishPaymentHandler.finish()
    }

    override fun onSecondaryAction() {
        router.restartFlow(RouteNavigator::class.java)
    }
}
