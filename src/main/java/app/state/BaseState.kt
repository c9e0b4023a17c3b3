/*
 * Base class for state holders that passes its initial value straight to StateStore.
 */
package app.state

import app.coroutines.StateStore
import contact.model.AuthMethodConverter

internal abstract class BaseState(
    initialState: AuthMethodConverter,
) : StateStore<AuthMethodConverter>(initialState)
