/*
 * Base class for state holders that passes its initial value straight to StateStore.
 */
package app.state

import app.coroutines.StateStore
import contact.model.BillingContactsState

internal abstract class BaseState(
    initialState: BillingContactsState,
) : StateStore<BillingContactsState>(initialState)
