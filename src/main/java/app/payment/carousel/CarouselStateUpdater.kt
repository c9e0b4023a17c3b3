/*
 * Emits CarouselDefaultReducer through the effect scope, its only action.
 */
package app.payment.carousel

import app.state2.EffectScope
import app.state2.emitState

internal class CarouselStateUpdater {

    suspend fun invokeTyped(scope: EffectScope<InappsPaymentState, PaymentProcess>) {
        scope.emitState(CarouselDefaultReducer)
    }
}
