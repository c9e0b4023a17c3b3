/*
 * Store that keeps BackendErrorStore's error handling and maps its two actions to navigation: the
 * primary action closes the router and the secondary one opens SecondaryActionRoute.
 */
package store.router

import app.navigation4.StoreRouter
import app.state2.StoreConfig
import app.text.utils.SessionId
import navigation.SecondaryActionRoute
import payment.backenderror.BackendErrorStore
import snackbar.Localizer
import viewmodel.ViewModelArgs.StoreFactory

internal class StoreViewModel(
    storeConfig: StoreConfig,
    sessionId: SessionId,
    snackbarDataEmitter: Localizer,
    override val router: StoreRouter
) : BackendErrorStore(
    storeConfig,
    router,
    sessionId,
    snackbarDataEmitter
) {

    /**
     * Single-method interface, so a factory can be supplied as a lambda.
     */
    fun interface Factory : StoreFactory

    override fun onPrimaryAction() {
        router.close()
    }

    override fun onSecondaryAction() {
        router.open(SecondaryActionRoute::class.java)
    }
}
