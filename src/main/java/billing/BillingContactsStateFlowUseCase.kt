/*
 * Turns the repository's BillingContactsState stream into a stream of nullable contact lists on
 * the io dispatcher. buildFlow wraps the upstream from BillingContactsFlowUseCase in
 * ContactsMapFlow. Its collect routes each upstream value through StateEmitter, which maps Empty
 * to null and Loaded to its contacts.
 */
package billing

import app.usecase3.DispatchedFlowUseCase
import app.usecase3.executeUnit
import contact.model.BillingContactsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines.CoroutineDispatchers

internal class BillingContactsStateFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getBillingContactsStateFlowUseCase: BillingContactsFlowUseCase,
) : DispatchedFlowUseCase<Unit, BillingContactsList?>(dispatchers.io) {

    override fun buildFlow(params: Unit): Flow<BillingContactsList?> {
        return ContactsMapFlow(
            upstream = getBillingContactsStateFlowUseCase.executeUnit(),
        )
    }

    internal class ContactsMapFlow(
        private val upstream: Flow<BillingContactsState>,
    ) : Flow<BillingContactsList?> {

        override suspend fun collect(collector: FlowCollector<BillingContactsList?>) {
            // This flow is cold. Each collector starts its own upstream collection, and collect
            // suspends for as long as the upstream keeps running.
            upstream.collect(
                StateEmitter(
                    collector = collector
                )
            )
        }

        private class StateEmitter(
            private val collector: FlowCollector<BillingContactsList?>
        ) : FlowCollector<BillingContactsState> {

            override suspend fun emit(value: BillingContactsState) {
                // The when has no else branch, so it covers every state type. A new
                // BillingContactsState subtype would fail to compile here until it is mapped.
                collector.emit(
                    when (value) {
                        is BillingContactsState.Empty -> null
                        is BillingContactsState.Loaded
                        -> value.contacts
                    }
                )
            }
        }
    }
}
