/*
 * Effect step that applies ReadyReducer to the current payment state.
 */
package app.payment.viewmodel

import app.state2.EffectScope
import app.state2.emitState

internal object ReadyHandler {
	suspend fun EffectScope.handle() {
		emitState(ReadyReducer)
	}
}
