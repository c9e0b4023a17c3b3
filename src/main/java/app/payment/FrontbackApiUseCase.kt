/*
 * Creates a payment transaction through the remote data source in three ParsingUseCase steps.
 * prepareInput builds a request DTO from the params. doWork wraps the DTO in an
 * InitPaymentTokenizationRequest and sends it with loadList. parseResult flattens the response's
 * result into a TransactionResult.
 */
package app.payment

import app.coroutines.CoroutineDispatchers
import app.mobilepayment.RemoteDataSource
import app.payment.mapper.CreateTransactionParams
import app.payment.mapper.TransactionResult
import app.usecase3.ParsingUseCase
import payment.dto.CreateTransactionRequestDto
import payment.dto.CreateTransactionResponseDto
import payment.dto.TransactionDataDto
import payment.requests.InitPaymentTokenizationRequest

class FrontbackApiUseCase(
    dispatchers: CoroutineDispatchers,
    private val frontbackApi: RemoteDataSource,
) : ParsingUseCase<CreateTransactionParams, CreateTransactionRequestDto, CreateTransactionResponseDto, TransactionResult>(dispatchers) {
    override suspend fun doWork(input: CreateTransactionRequestDto): Result<CreateTransactionResponseDto> =
        createTransaction(input)

    /**
     * The DTO's uid and oauthToken become userId and oAuthToken, and the purchase-token data
     * passes through unchanged.
     */
    protected suspend fun createTransaction(request: CreateTransactionRequestDto): Result<CreateTransactionResponseDto> =
        InitPaymentTokenizationRequest(
            serviceToken = request.serviceToken,
            userId = request.uid,
            oAuthToken = request.oauthToken,
            data = request.data,
        )
            .let { frontbackApi.loadList(it) }

    /**
     * Only the purchase token goes into the transaction data, while the credentials stay at the
     * top level of the DTO.
     */
    protected fun mapRequest(params: CreateTransactionParams): CreateTransactionRequestDto =
        CreateTransactionRequestDto(
            serviceToken = params.serviceToken,
            data = TransactionDataDto(
                purchaseToken = params.purchaseToken,
            ),
            uid = params.uid,
            oauthToken = params.oauthToken,
        )

    /**
     * Copies the four fields of response.result one to one, with no renaming or defaults.
     */
    protected fun mapResponse(response: CreateTransactionResponseDto): TransactionResult =
        TransactionResult(
            transactionId = response.result.transactionId,
            status = response.result.status,
            reasonCode = response.result.reasonCode,
            message = response.result.message,
        )

    override fun prepareInput(input: CreateTransactionParams): CreateTransactionRequestDto? =
        mapRequest(input)

    override fun parseResult(input: CreateTransactionResponseDto): TransactionResult? =
        mapResponse(input)
}
