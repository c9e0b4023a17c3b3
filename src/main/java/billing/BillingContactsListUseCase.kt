/*
 * Takes a one-shot snapshot of the contact list. first() returns the first mapped value and then
 * cancels collection, and the result is null while the state is Empty.
 */
package billing

import app.usecase3.CoroutineUseCase
import app.usecase3.executeUnit
import kotlinx.coroutines.flow.first
import app.coroutines.CoroutineDispatchers

internal class BillingContactsListUseCase(
    dispatchers: CoroutineDispatchers,
    private val getBillingContactsFlowUseCase: BillingContactsStateFlowUseCase,
) : CoroutineUseCase<Unit, BillingContactsList?>(dispatchers.io) {

    override suspend fun execute(params: Unit): BillingContactsList? {
        return getBillingContactsFlowUseCase.executeUnit().first()
    }
}
