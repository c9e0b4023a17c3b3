/*
 * Asks PaymentApi.resendSplitTfaCode to act again for a transaction and turns the reply into an
 * OperationId, using the same prepareInput, doWork and parseResult chain as
 * PaymentRemoteDataSource.
 */
package app.remote

import app.coroutines.CoroutineDispatchers
import app.network.ApiResponse
import app.network2.PaymentApi
import app.operation.OperationId
import app.transaction.split.SplitTfaResendRequest
import app.usecase3.ParsingUseCase
import payment.transaction.TransactionId

class TokenRemoteDataSource(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi
) : ParsingUseCase<TransactionId, SplitTfaResendRequest, ApiResponse, OperationId>(dispatchers) {

    override suspend fun doWork(request: SplitTfaResendRequest): Result<ApiResponse> =
        api.resendSplitTfaCode(request)

    /**
     * The request holds only the transaction id.
     */
    override fun prepareInput(params: TransactionId): SplitTfaResendRequest =
        SplitTfaResendRequest(transactionId = params.value)

    override fun parseResult(response: ApiResponse): OperationId = OperationId(response.operationId)
}
