/*
 * Abstract view model behind the backend error screen. It starts from a state that holds only the
 * given session id and sends a localized snackbar when the id is copied. Subclasses decide what
 * the primary and secondary actions do.
 */
package payment.backenderror

import app.navigation2.Router
import app.state2.StoreConfig
import app.text.utils.SessionId
import snackbar.Localizer
import snackbar.SnackbarData
import strings.CoreStrings
import ui.mvi.RouterViewModel

internal abstract class BackendErrorStore(
    storeConfig: StoreConfig,
    router: Router,
    sessionId: SessionId,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<BackendErrorUiState, BackendErrorSideEffect>(
    storeConfig = storeConfig,
    router = router,
    initialState = BackendErrorUiState(
        sessionId = sessionId,
    ),
) {

    /**
     * The fragment calls this after it has put the session id on the clipboard.
     */
    fun showCopiedSnackbar() {
        snackbarDataEmitter.emit(SnackbarData.Content(CoreStrings.session_id_copied))
    }

    abstract fun onSecondaryAction()

    /**
     * The fragment also calls this for the system back press, not only for the primary button.
     */
    abstract fun onPrimaryAction()
}
