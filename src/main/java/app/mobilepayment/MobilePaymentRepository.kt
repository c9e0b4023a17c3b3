/*
 * Sends mobile-payment API requests through the network executor and turns each reply into a typed
 * Result. Each public load method passes its request to performRequest, which times and logs the
 * call. The work inside that call is done by fetch, which executes the request, rejects empty or
 * unsuccessful replies and deserializes the body into the requested class.
 */
package app.mobilepayment

import network.base.ApiRequest
import app.trust.models.ServiceToken
import network.Environment
import network.NetworkExecutor
import network.models.VerifyBindingRequestDto
import network.models.VerifyBindingResponseDto
import payment.dto.InitPaymentTokenizationResponse
import payment.dto.SupplyPaymentDataResponse
import payment.requests.InitPaymentTokenizationRequest
import payment.requests.SupplyPaymentDataRequest
import payment.requests.VerifyCardBindingRequest
import app.network.errors.NetworkRequestException
import serialization.EventLogger
import app.logging.RequestLogger
import kotlin.reflect.KClass
import kotlin.time.measureTimedValue

class MobilePaymentRepository(
    private val networkFacade: NetworkExecutor,
    private val requestsLogger: RequestLogger,
    private val serializer: EventLogger
) : RemoteDataSource {

    /**
     * Every request from this repository is executed against this API type.
     */
    private val paymentType = Environment.MobPayment

    private suspend fun <T : Any> performRequest(
        request: ApiRequest,
        block: suspend (ApiRequest) -> Result<T>
    ): Result<T> {
        // Times the request so the logger gets how long it took
        val timed = measureTimedValue { block(request) }
        // Failures are logged too, because block returns a Result instead of throwing, and the
        // same value is then returned unchanged.
        requestsLogger.onResult(request, timed.value, timed.duration)
        return timed.value
    }

    /**
     * runCatching turns every thrown exception into a failed Result, including the two thrown
     * below and any deserialization error.
     */
    private suspend fun <T : Any> fetch(request: ApiRequest, type: KClass<T>): Result<T> =
        runCatching {
            val response = networkFacade.execute(request, paymentType)
            val body = response.responseBody ?: throw NetworkRequestException.EmptyBodyException(
                requestName = response.requestName,
                requestId = response.requestId,
            )
            // The body check runs first, so an unsuccessful reply without a body fails as
            // EmptyBodyException, not ServerErrorException.
            if (!response.isSuccessful) throw NetworkRequestException.ServerErrorException(
                requestName = response.requestName,
                requestId = response.requestId,
                code = response.responseCode
            )
            serializer.deserialize(body.string(), type)
        }

    override suspend fun loadRequest(request: SupplyPaymentDataRequest): Result<SupplyPaymentDataResponse> {
        return performRequest(request) { request ->
            fetch(
                request, SupplyPaymentDataResponse::class
            )
        }
    }

    override suspend fun loadWithOptions(
        uid: String,
        oauthToken: String,
        serviceToken: ServiceToken,
        body: VerifyBindingRequestDto
    ): Result<VerifyBindingResponseDto> {
        // The binding request is built here from the separate arguments.
        return performRequest(
            VerifyCardBindingRequest(
                oauthToken = oauthToken,
                uid = uid,
                serviceToken = serviceToken,
                body = body,
            )
        ) { request ->
            fetch(
                request, VerifyBindingResponseDto::class
            )
        }
    }

    override suspend fun loadList(request: InitPaymentTokenizationRequest): Result<InitPaymentTokenizationResponse> {
        // Takes the same timing, logging and parsing path as loadRequest, and only the response
        // type differs.
        return performRequest(request) { request -> fetch(request, InitPaymentTokenizationResponse::class) }
    }
}
