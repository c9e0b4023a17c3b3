/*
 * ViewModel base that builds its Store once at construction, scoped to the ViewModel itself, from
 * the given initial state and config.
 */
package ui.mvi

import androidx.lifecycle.ViewModel
import app.state2.Store
import app.state2.StoreConfig
import app.state2.StoreHost
import app.state2.createStore

abstract class StoreViewModel<S : Any, E : Any>(
    initialState: S,
    storeConfig: StoreConfig
) : ViewModel(), StoreHost<S, E> {

    override val store: Store<S, E> = createStore(
        initialState = initialState,
        config = storeConfig
    )
}
