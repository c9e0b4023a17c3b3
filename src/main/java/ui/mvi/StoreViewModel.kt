/*
 * ViewModel base that builds its Store once at construction, scoped to the ViewModel itself, from
 * the given initial state and config.
 */
package ui.mvi

import androidx.lifecycle.ViewModel
import app.state2.Store
import app.state2.StoreConfig
import app.state2.StoreHolder
import app.state2.createStore

abstract class StoreViewModel(
    initialState: Any,
    storeConfig: StoreConfig
) : ViewModel(), StoreHolder {

    override val store: Store = createStore(
        scope = this,
        initialState = initialState,
        config = storeConfig
    )
}
