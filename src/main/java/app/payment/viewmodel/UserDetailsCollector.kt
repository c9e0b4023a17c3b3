/*
 * Mirrors user details from a flow into the checkout UI state by emitting a copy of the current
 * state with a fresh user state.
 */
package app.payment.viewmodel

import app.payment5.PaymentUiState
import app.state2.EffectScope
import checkout.ui.PaymentSideEffects
import app.state2.emitState
import kotlinx.coroutines.flow.FlowCollector
import checkout.ui.UserState
import user.profile.UserDetails

internal class UserDetailsCollector(
	private val scope: EffectScope<PaymentUiState, PaymentSideEffects>
) : FlowCollector<UserDetails?> {
	override suspend fun emit(value: UserDetails?) {
		scope.emitState {
			// A null value gives an empty name and a null avatar instead of keeping the previous
			// user.
			currentState.copy(
				userState = UserState(
					name = value?.name.orEmpty(),
					avatar = value?.avatar?.image
				)
			)
		}
	}
}
