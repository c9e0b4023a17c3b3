/*
 * Adds routing to StoreViewModel: goBack, which MviFragment calls on back presses, delegates to
 * the router.
 */
package ui.mvi

import app.navigation2.Router
import app.state2.StoreConfig

abstract class RouterViewModel(
    initialState: Any,
    storeConfig: StoreConfig,
    protected open val router: Router
) : StoreViewModel(initialState, storeConfig) {

    open fun goBack() {
        router.goBack()
    }
}
