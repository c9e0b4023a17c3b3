/*
 * A RouterViewModel whose router property is overridden with a Router from app.navigation5.
 */
package ui.mvi

import app.navigation5.Router
import app.state2.StoreConfig

abstract class FlowRouterViewModel(
    initialState: Any,
    storeConfig: StoreConfig,
    override val router: Router
) : RouterViewModel(initialState, storeConfig, router)
