/*
 * Wraps an upstream flow so that every collection runs it through BankSelectedFilter. Collecting
 * twice restarts the upstream collection.
 */
package app.payment.carousel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BankSelectionFlowMapper(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(BankSelectedFilter(collector))
    }
}
