/*
 * Forwards matching values unchanged and drops the rest. Every upstream value must be a
 * TransactionState: a null or any other type makes the cast throw.
 */
package app.payment.carousel

import app.payment.mapper.TransactionState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the states that request a new SBP token
internal class BankSelectedFilter(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ((value as TransactionState) is TransactionState.NewSbpTokenRequest) {
            downstream.emit(value)
        }
    }
}
