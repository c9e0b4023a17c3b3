/*
 * Adapts the untyped UseCase interface to a DispatchedFlowUseCase by unwrapping a PurchaseToken
 * into its string value and rewrapping it for asFlow.
 */
package app.usecase2

import app.payments2.PurchaseToken
import app.usecase3.DispatchedFlowUseCase
import app.usecase3.UseCase
import kotlinx.coroutines.flow.Flow

/**
 * Exposes the flow of [actualUseCase] for a [PurchaseToken] parameter.
 */
class ParamsUseCaseAdapter(
    private val actualUseCase: DispatchedFlowUseCase<PurchaseToken, *>
) : UseCase {
    override fun execute(input: Any): Flow<*> {
        // Any input other than a PurchaseToken fails here with ClassCastException.
        val params = (input as PurchaseToken).value
        return executeWithParams(params)
    }

    /** Direct access for parameterized use cases. */
    fun executeWithParams(params: String): Flow<*> {
        return actualUseCase.asFlow(PurchaseToken(params))
    }
}
