/*
 * Exposes a DispatchedFlowUseCase through the DeprecatedFlowUseCase interface, so callers of
 * execute get the flow that asFlow builds for the same transaction id.
 */
package transaction

import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow
import payment.transaction.ScreenAction
import payment.transaction.TransactionId

class UseCaseAdapter(private val actualUseCase: DispatchedFlowUseCase<TransactionId, ScreenAction>) {

    fun execute(params: TransactionId): Flow<ScreenAction> {
        return actualUseCase.asFlow(params)
    }
}
