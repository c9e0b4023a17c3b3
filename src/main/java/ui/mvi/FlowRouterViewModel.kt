/*
 * A RouterViewModel whose router property is overridden with a Router from app.navigation5.
 */
package ui.mvi

import app.navigation5.Router
import app.state2.StoreConfig

abstract class FlowRouterViewModel<S : Any, E : Any>(
    initialState: S,
    storeConfig: StoreConfig,
    override val router: Router
) : RouterViewModel<S, E>(initialState, storeConfig, router)
