/*
 * The statuses of a transaction's operations (a code submitted, a code resent) as the last poll
 * saw them; the code challenge reads whether its operation went through.
 */
package operations

import app.operation.OperationId
import app.operation.OperationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OperationsRepository {
    private val statuses = MutableStateFlow<Map<OperationId, OperationStatus>>(emptyMap())

    val state: StateFlow<Map<OperationId, OperationStatus>> get() = statuses

    fun update(block: () -> Map<OperationId, OperationStatus>) {
        statuses.update { block() }
    }
}
