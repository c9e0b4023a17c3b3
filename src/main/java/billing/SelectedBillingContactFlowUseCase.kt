/*
 * Derives a stream of the selected billing contact from the stream of nullable contact lists.
 * buildFlow wraps that upstream in SelectedContactFlow. Each list then passes through
 * SelectedContactEmitter, which emits the one contact whose isSelected() is true.
 */
package billing

import app.usecase3.DispatchedFlowUseCase
import app.usecase3.executeUnit
import contact.model.BillingContact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines.CoroutineDispatchers

internal class SelectedBillingContactFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getBillingContactsFlowUseCase: BillingContactsStateFlowUseCase,
) : DispatchedFlowUseCase<Unit, BillingContact?>(dispatchers.io) {

    override fun buildFlow(params: Unit): Flow<BillingContact?> {
        return SelectedContactFlow(
            upstream = getBillingContactsFlowUseCase.executeUnit()
        )
    }

    private class SelectedContactFlow(
        private val upstream: Flow<BillingContactsList?>
    ) : Flow<BillingContact?> {

        override suspend fun collect(collector: FlowCollector<BillingContact?>) {
            // One value is emitted for every upstream list. An unchanged selection is therefore
            // emitted again whenever the list is re-emitted.
            upstream.collect(
                SelectedContactEmitter(
                    collector = collector
                )
            )
        }

        private class SelectedContactEmitter(
            private val collector: FlowCollector<BillingContact?>
        ) : FlowCollector<BillingContactsList?> {

            override suspend fun emit(value: BillingContactsList?) {
                // singleOrNull gives null for a null list, for a list with no selected contact,
                // and for a list with two or more selected. For example, two flagged entries give
                // null rather than the first one.
                collector.emit(
                    value
                        ?.values
                        ?.singleOrNull { it.isSelected() }
                )
            }

        }
    }
}
