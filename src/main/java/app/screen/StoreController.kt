/*
 * A controller built on BackendErrorStore whose primary action emits the primary-action snackbar
 * id and whose secondary action does nothing.
 */
package app.screen

import app.navigation5.Router
import app.state2.StoreConfig
import app.text.utils.SessionId
import snackbar.Localizer
import payment.backenderror.BackendErrorStore
import resources.SnackbarViewIds
import viewmodel.ViewModelArgs

class StoreController(
    storeConfig: StoreConfig,
    router: Router,
    sessionId: SessionId,
    snackbarDataEmitter: Localizer,
) : BackendErrorStore(storeConfig, router, sessionId, snackbarDataEmitter) {
    interface Listener : ViewModelArgs.StoreFactory

    override fun onPrimaryAction() {
        snackbarEmitter.emit(SnackbarViewIds.PRIMARY_ACTION)
    }

    /**
     * Secondary actions produce no effect from this controller.
     */
    override fun onSecondaryAction() = Unit
}
