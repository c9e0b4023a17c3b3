/*
 * A controller built on BackendErrorStore whose primary action dismisses the primary-action snackbar
 * (its id) and whose secondary action does nothing.
 */
package app.screen

import app.navigation5.Router
import app.state2.StoreConfig
import app.text.utils.SessionId
import snackbar.Localizer
import snackbar.SnackbarData
import payment.backenderror.BackendErrorStore
import resources.SnackbarViewIds
import viewmodel.ViewModelArgs

internal class StoreController(
    storeConfig: StoreConfig,
    router: Router,
    sessionId: SessionId,
    snackbarDataEmitter: Localizer,
) : BackendErrorStore(storeConfig, router, sessionId, snackbarDataEmitter) {
    interface Listener : ViewModelArgs.StoreFactory

    private val snackbarEmitter = snackbarDataEmitter

    override fun onPrimaryAction() {
        snackbarEmitter.emit(SnackbarData.Dismiss(SnackbarViewIds.PRIMARY_ACTION))
    }

    /**
     * Secondary actions produce no effect from this controller.
     */
    override fun onSecondaryAction() = Unit
}
