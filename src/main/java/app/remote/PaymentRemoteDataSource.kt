/*
 * Sends a transaction's code through PaymentApi.submitSplitTfaCode and turns the reply into an
 * OperationId. The three overrides chain by type: toRequest builds the request that execute sends,
 * and extractToken reads the id from the ApiResponse that execute returns.
 */
package app.remote

import app.coroutines.CoroutineDispatchers
import app.network.ApiResponse
import app.network.RequestBody2
import app.network2.PaymentApi
import app.operation.OperationId
import app.transaction.split.SplitTfaSubmitRequest
import app.usecase3.ParsingUseCase
import tfa.SplitCheckTfaCodeParams

class PaymentRemoteDataSource(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi
) : ParsingUseCase<SplitCheckTfaCodeParams, SplitTfaSubmitRequest, ApiResponse, OperationId>(dispatchers) {

    override suspend fun execute(request: SplitTfaSubmitRequest): Result<ApiResponse> =
        api.submitSplitTfaCode(request)

    /**
     * The transaction id is copied across as is, and only the code goes into the RequestBody2.
     */
    override fun toRequest(params: SplitCheckTfaCodeParams): SplitTfaSubmitRequest =
        SplitTfaSubmitRequest(
            transactionId = params.transactionId,
            body = RequestBody2(code = params.code)
        )

    /**
     * The id is read directly from response.operationId.
     */
    override fun extractToken(response: ApiResponse): OperationId = OperationId(response.operationId)
}
