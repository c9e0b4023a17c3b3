/*
 * Sends a transaction's code through PaymentApi.submitSplitTfaCode and turns the reply into an
 * OperationId. The three overrides chain by type: prepareInput builds the request that doWork sends,
 * and parseResult reads the id from the ApiResponse that doWork returns.
 */
package app.remote

import app.coroutines.CoroutineDispatchers
import app.network.ApiResponse
import app.network2.PaymentApi
import app.operation.OperationId
import app.transaction.model.RequestBody
import app.transaction.split.SplitTfaSubmitRequest
import app.usecase3.ParsingUseCase
import tfa.SplitCheckTfaCodeParams

class PaymentRemoteDataSource(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi
) : ParsingUseCase<SplitCheckTfaCodeParams, SplitTfaSubmitRequest, ApiResponse, OperationId>(dispatchers) {

    override suspend fun doWork(request: SplitTfaSubmitRequest): Result<ApiResponse> =
        api.submitSplitTfaCode(request)

    /**
     * The transaction id is copied across as is, and only the code goes into the RequestBody2.
     */
    override fun prepareInput(params: SplitCheckTfaCodeParams): SplitTfaSubmitRequest =
        SplitTfaSubmitRequest(
            transactionId = params.transactionId.value,
            request = RequestBody(code = params.code)
        )

    /**
     * The id is read directly from response.operationId.
     */
    override fun parseResult(response: ApiResponse): OperationId = OperationId(response.operationId)
}
