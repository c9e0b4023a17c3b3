/*
 * Runs on the flow dispatcher and, for the Unit parameter, returns a flow that emits nothing and
 * completes as soon as it is collected.
 */
package contacts

import app.usecase3.DispatchedFlowUseCase
import contact.model.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.coroutines.CoroutineDispatchers

class ContactsFlowUseCase(
    dispatchers: CoroutineDispatchers,
) : DispatchedFlowUseCase<Unit, Contact?>(
    dispatchers.default,
) {
    override fun buildFlow(params: Unit): Flow<Contact?> {
        return flow { }
    }
}
