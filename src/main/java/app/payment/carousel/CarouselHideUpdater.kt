/*
 * Emits CarouselDefaultReducer, which resets the carousel selection to EmptyItem.
 */
package app.payment.carousel

import app.state2.EffectScope
import app.state2.emitState

internal class CarouselHideUpdater {

    suspend fun invokeTyped(scope: EffectScope<InappsPaymentState, PaymentProcess>) {
        scope.emitState(CarouselDefaultReducer)
    }
}
