/*
 * Hands out the repository's billing contacts StateFlow unchanged as the root of the billing
 * flows. A StateFlow always holds a current value, so downstream first() calls return at once.
 */
package billing

import app.state.BaseState
import app.usecase3.DispatchedFlowUseCase
import contact.model.BillingContactsState
import kotlinx.coroutines.flow.StateFlow
import app.coroutines.CoroutineDispatchers

internal class BillingContactsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BaseState,
) : DispatchedFlowUseCase<Unit, BillingContactsState>(dispatchers.io) {

    override fun buildFlow(params: Unit): StateFlow<BillingContactsState> {
        return billingContactsRepository.state
    }
}
