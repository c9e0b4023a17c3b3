/*
 * Implements PaymentApi by sending each typed request through the shared NetworkExecutor against
 * the Pay environment and turning the reply into a Result. Every public method either wraps its
 * argument in a concrete ApiRequest or passes it straight on, then calls one of three paths. The
 * typed path decodes the body's envelope. The no-result path only checks status and body. The
 * callback path hands the raw response to the caller. All three go through executeAndLog, so each
 * network attempt is timed and logged exactly once, success or failure, before its Result is
 * returned unchanged.
 */
package app.network2

import api.error.ApiError
import api.splitplans.SplitPlansRequest
import app.bank.logos.BankLogosRequest
import app.cashback3.CashbackRequestV1
import app.cashback3.CashbackRequestV2
import app.cashback5.CashbackRequestDto
import app.cashback5.CashbackResponseDto
import app.contacts2.CardsRequest
import app.contacts2.ContactListRequest
import app.contacts2.CreateContactRequest
import app.contacts2.DeleteContactRequest
import app.contacts2.UserInfoRequest
import app.contacts2.UserSettingsRequest
import app.logging.RequestLogger
import app.network.ApiResponse
import app.network.errors.NetworkRequestException
import app.network.redirect.CreateRedirectIdResponseDto
import app.network.redirect.PaymentUrlMetaInfoResponseDto
import app.paymentlink.requests.PaymentUrlMetaRequest
import app.paymentlink.requests.RedirectIdRequest
import app.request.CheckTransactionRequest
import app.request.GetMerchantIdByUrlRequest
import app.request.GetOrderByUrlRequest
import app.request.SessionBindingRequest
import app.request.SetUserSettingsRequest
import app.request.StartTrxRequest
import app.split2.SplitPlansRequestDto
import app.split2.SplitPlansResponseDto
import app.transaction.split.SplitTfaResendRequest
import app.transaction.split.SplitTfaSubmitRequest
import rentario.RentaRioRequestDto
import rentario.RentaRioResponseDto
import network.Environment
import network.NetworkExecutor
import network.NetworkResponse
import network.models.ApiEnvelope
import network.models.BankLogoDto
import network.models.ContactsResponseDto
import network.models.ContactsUpdateResponseDto
import network.models.CheckTrxResponseDto
import network.models.GetOrderByUrlResponseDto
import network.models.PayRequest
import network.models.PayResponse
import network.models.SessionBindingRequestDto
import network.models.StartTrxRequestDto
import network.models.StartTrxResponseDto
import network.models.SyncUserCardRequestDto
import network.models.UserCardDto
import network.models.UserInfoDto
import network.models.UserPaymentMethodsDto
import network.models.UserSettingsResponseDto
import payment.requests.SyncUserCardRequest
import payment.transaction.TransactionId
import polling.PollingOptions
import polling.PollingRunner
import polling.PollingStep
import network.base.ApiRequest
import serialization.EventLogger
import timing.LoggedResult
import kotlin.reflect.typeOf
import kotlin.time.TimeSource

/**
 * pollingOptions paces pollTransaction; the parsed envelopes come from serializer.deserialize.
 */
internal class PaymentApiImpl(
    private val networkFacade: NetworkExecutor,
    private val requestsLogger: RequestLogger,
    private val pollingOptions: PollingOptions,
    private val serializer: EventLogger,
) : PaymentApi {
    /**
     * Fixed for the instance, so every call made here targets the Pay environment.
     */
    private val environment = Environment.Pay

    // Runs the call, measures its duration and logs the request together with its result.
    private suspend fun <Response> executeAndLog(
        request: ApiRequest,
        call: suspend (ApiRequest) -> Result<Response>,
    ): Result<Response> {
        // The timer starts before the call, so the logged elapsed time covers the network exchange
        // and any decoding done inside the call.
        val startTime = TimeSource.Monotonic.markNow()
        val result = call(request)

        val loggedResult = LoggedResult(result, startTime.elapsedNow())

        // Logging runs for failures too, because the call reports errors as a failed Result rather
        // than throwing.
        requestsLogger.onResult(request, loggedResult.result, loggedResult.elapsed)
        return loggedResult.result
    }

    /**
     * Reified so that typeOf can build the full generic type ApiEnvelope<Response> at runtime for
     * the deserializer; a non-reified Response would not compile here.
     */
    private suspend inline fun <reified Response> ApiRequest.execute(): Result<Response> =
        executeAndLog(this) { request ->
            runCatching {
                // runCatching turns any exception from here on into a failed Result, including the
                // two NetworkRequestException cases thrown below.
                val response = networkFacade.execute(request, environment)

                // A missing body fails the call even when the status is an error, so the server's
                // error details are only reachable when a body exists.
                val responseBody = response.responseBody ?: throw NetworkRequestException.EmptyBodyException(
                    response.requestName,
                    response.requestId
                )

                if (!response.isSuccessful) {
                    // Error bodies are read as an ApiError envelope. If this parse throws, the
                    // Result carries the parse exception instead of ServerErrorDetailsException.
                    val errorDetails = serializer.deserialize<ApiEnvelope<ApiError>>(
                        responseBody.string(),
                        typeOf<ApiEnvelope<ApiError>>()
                    ).result
                    throw NetworkRequestException.ServerErrorDetailsException(
                        response.requestName,
                        response.requestId,
                        response.responseCode,
                        errorDetails
                    )
                }

                // first, extract the "result": ...
                val envelope = serializer.deserialize<ApiEnvelope<Response>>(
                    source = responseBody.string(),
                    type = typeOf<ApiEnvelope<Response>>()
                )

                // Only the inner result is returned, and the envelope wrapper is dropped.
                envelope.result
            }
        }

    // Sends the request and only checks that the call succeeded.
    private suspend fun ApiRequest.executeWithoutResult(): Result<Unit> =
        executeAndLog(this) { request ->
            runCatching {
                // Same transport, body and status checks as execute, but the success body is never
                // parsed.
                val response = networkFacade.execute(request, environment)

                val responseBody = response.responseBody ?: throw NetworkRequestException.EmptyBodyException(
                    response.requestName,
                    response.requestId
                )

                if (!response.isSuccessful) {
                    val errorDetails = serializer.deserialize<ApiEnvelope<ApiError>>(
                        responseBody.string(),
                        typeOf<ApiEnvelope<ApiError>>()
                    ).result
                    throw NetworkRequestException.ServerErrorDetailsException(
                        response.requestName,
                        response.requestId,
                        response.responseCode,
                        errorDetails
                    )
                }

                // Closing the body is the last expression, so a successful call yields
                // Result<Unit>.
                responseBody.close()
            }
        }

    override suspend fun fetchUserInfo(request: UserInfoRequest): Result<UserInfoDto> {
        return request.execute<UserInfoDto>()
    }

    // Repeats a failed request up to [attempt] more times.
    private suspend fun retryRequest(request: ApiRequest, attempt: Int): Result<UserCardDto> {
        val result = request.execute<UserCardDto>()

        return if (result.isFailure && attempt > 0) {
            retryRequest(request, attempt - 1)
        } else {
            result
        }
    }

    override suspend fun syncUserCard(request: SyncUserCardRequestDto): Result<UserCardDto> {
        // The DTO is wrapped in SyncUserCardRequest, the only request here that is retried.
        return retryRequest(SyncUserCardRequest(request), attempt = 3)
    }

    override suspend fun resendSplitTfaCode(request: SplitTfaResendRequest): Result<ApiResponse> {
        return request.execute<ApiResponse>()
    }

    override suspend fun pay(request: PayRequest): Result<PayResponse> {
        // The PayRequest is wrapped in GetMerchantIdByUrlRequest before sending.
        return GetMerchantIdByUrlRequest(request).execute<PayResponse>()
    }

    override suspend fun upsertContact(request: CreateContactRequest): Result<ContactsUpdateResponseDto> {
        return request.execute<ContactsUpdateResponseDto>()
    }

    override suspend fun getBankLogos(): Result<Map<String, BankLogoDto>> {
        // Takes no input: a fresh BankLogosRequest is built and the reply is decoded as a map from
        // String keys to BankLogoDto.
        return BankLogosRequest().execute<Map<String, BankLogoDto>>()
    }

    override suspend fun saveUserSettings(request: SetUserSettingsRequest): Result<UserSettingsResponseDto> {
        return request.execute<UserSettingsResponseDto>()
    }

    override suspend fun fetchContacts(request: ContactListRequest): Result<ContactsResponseDto> {
        return request.execute<ContactsResponseDto>()
    }

    override suspend fun request(name: String, request: SessionBindingRequestDto): Result<Unit> {
        // The name and DTO are combined into a SessionBindingRequest; only status and body
        // presence decide success.
        return SessionBindingRequest(name, request).executeWithoutResult()
    }

    override suspend fun startTransaction(name: String, request: StartTrxRequestDto): Result<StartTrxResponseDto> {
        // The name and DTO are wrapped in a StartTrxRequest and the reply is decoded as
        // StartTrxResponseDto.
        return StartTrxRequest(name, request).execute<StartTrxResponseDto>()
    }

    override suspend fun getOrderByUrl(request: GetOrderByUrlRequest): Result<GetOrderByUrlResponseDto> {
        return request.execute<GetOrderByUrlResponseDto>()
    }

    override suspend fun fetchUserSettings(request: UserSettingsRequest): Result<UserSettingsResponseDto> {
        return request.execute<UserSettingsResponseDto>()
    }

    override suspend fun validateCard(request: RentaRioRequestDto): Result<RentaRioResponseDto> {
        // The batch DTO is sent as CashbackRequestV2 and its reply is decoded as
        // RentaRioResponseDto.
        val requestV2 = CashbackRequestV2(request)
        return requestV2.execute<RentaRioResponseDto>()
    }

    override suspend fun deleteContact(request: DeleteContactRequest): Result<Unit> {
        // Uses the no-result path, so a successful reply's body is closed without being read.
        return request.executeWithoutResult()
    }

    override suspend fun createToken(request: CashbackRequestDto): Result<CashbackResponseDto> {
        // The single-item DTO is sent as CashbackRequestV1, the counterpart of the V2 wrapper used
        // for batches.
        val requestV1 = CashbackRequestV1(request)
        return requestV1.execute<CashbackResponseDto>()
    }

    override suspend fun submitSplitTfaCode(request: SplitTfaSubmitRequest): Result<ApiResponse> {
        return request.execute<ApiResponse>()
    }

    /**
     * Bypasses the body and status checks. The caller's function receives the raw NetworkResponse
     * and decides how to read it. Exceptions from the transport or from the function become a
     * failed Result, and the attempt is logged under a CheckTransactionRequest built from name.
     */
    override suspend fun <T> sendWithCallback(name: String, function: suspend (NetworkResponse) -> T): Result<T> {
        return executeAndLog(CheckTransactionRequest(name)) { request ->
            runCatching {
                function(networkFacade.execute(request, environment))
            }
        }
    }

    override suspend fun fetchSplitPlans(request: SplitPlansRequestDto): Result<SplitPlansResponseDto> {
        // The DTO is wrapped in SplitPlansRequest before going through the typed path.
        return SplitPlansRequest(request).execute<SplitPlansResponseDto>()
    }

    override suspend fun getBalance(request: RedirectIdRequest): Result<CreateRedirectIdResponseDto> {
        return request.execute<CreateRedirectIdResponseDto>()
    }

    override suspend fun getCards(request: CardsRequest): Result<UserPaymentMethodsDto> {
        return request.execute<UserPaymentMethodsDto>()
    }

    override suspend fun getAvailableBanks(request: app.bank.AvailableBanksRequest): Result<bank.dto.AvailableBanksResponseDto> =
        request.execute()

    override suspend fun request(request: PaymentUrlMetaRequest): Result<PaymentUrlMetaInfoResponseDto> {
        return request.execute<PaymentUrlMetaInfoResponseDto>()
    }

    /**
     * Checks the transaction again after each Retry of onResponse, pausing and giving up as
     * pollingOptions say; the last answer is the result.
     */
    override suspend fun pollTransaction(
        transactionId: TransactionId,
        onResponse: suspend (CheckTrxResponseDto) -> PollingStep,
    ): Result<CheckTrxResponseDto> = PollingRunner.run(
        block = { CheckTransactionRequest(transactionId.value).execute<CheckTrxResponseDto>().getOrThrow() },
        onRetry = onResponse,
        pollingOptions = pollingOptions,
    )

    private companion object
}
