/*
 * Effect step that applies LoadingReducer to the current payment state.
 */
package app.payment.viewmodel

import app.state2.EffectScope
import app.state2.emitState

internal object LoadingHandler {
	suspend fun EffectScope.handle() {
		emitState(LoadingReducer)
	}
}
