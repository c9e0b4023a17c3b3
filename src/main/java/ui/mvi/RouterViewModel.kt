/*
 * Adds routing to StoreViewModel: goBack, which MviFragment calls on back presses, delegates to
 * the router.
 */
package ui.mvi

import app.navigation2.Router
import app.state2.StoreConfig

abstract class RouterViewModel<S : Any, E : Any>(
    initialState: S,
    storeConfig: StoreConfig,
    protected open val router: Router
) : StoreViewModel<S, E>(initialState, storeConfig) {

    open fun goBack() {
        router.goBack()
    }
}
