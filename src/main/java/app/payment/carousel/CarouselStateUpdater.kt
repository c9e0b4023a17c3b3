/*
 * Emits ClearSelectionReducer through the effect scope, its only action.
 */
package app.payment.carousel

import app.state2.EffectScope

internal class CarouselStateUpdater {

    suspend fun invokeTyped(scope: EffectScope) {
        scope.emitState(ClearSelectionReducer)
    }
}
