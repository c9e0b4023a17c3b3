/*
 * Exposes a DispatchedFlowUseCase through the DeprecatedFlowUseCase interface, so callers of
 * execute get the flow that asFlow builds for the same transaction id.
 */
package transaction

import app.usecase3.DeprecatedFlowUseCase
import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow
import payment.transaction.TransactionId

class UseCaseAdapter(private val actualUseCase: DispatchedFlowUseCase<TransactionId, TransactionStatus>) :
    DeprecatedFlowUseCase<TransactionId, TransactionStatus> {

    override fun execute(params: TransactionId): Flow<TransactionStatus> {
        return actualUseCase.asFlow(params)
    }
}
