/*
 * Emits CarouselDefaultReducer, which resets the carousel selection to EmptyItem.
 */
package app.payment.carousel

import app.state2.EffectScope

internal class CarouselHideUpdater {

    suspend fun invokeTyped(scope: EffectScope) {
        scope.emitState(CarouselDefaultReducer)
    }
}
