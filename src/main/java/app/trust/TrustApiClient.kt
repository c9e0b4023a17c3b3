/*
 * Implements the card API by wrapping each call's tokens and body in a request object, running it
 * in Trust mode and parsing the body into the expected DTO. Every call goes through
 * executeWithPolling, which times the block and logs the request, result and duration. Only the
 * binding check repeats attempts through PollingRunner with the injected options. The other two
 * make one attempt, and runCatching turns anything thrown into a failed Result. executeAndParse
 * throws on a missing body or an unsuccessful response.
 */
package app.trust

import app.logging.RequestLogger
import app.auth.OAuthToken
import app.network.errors.NetworkRequestException
import app.request.TokenizeCardRequest
import app.trust.models.ServiceToken
import network.base.ApiRequest
import network.Environment
import network.NetworkExecutor
import network.models.CheckCardBindingRequestDto
import network.models.CheckCardBindingResponseDto
import network.models.NewCardBindingRequestDto
import network.models.NewCardBindingResponseDto
import network.tokenization.TokenizationRequestDto
import network.tokenization.TokenizationResponseDto
import payment.requests.CheckPaymentRequest
import payment.requests.NewCardBindingRequest
import polling.PollingOptions
import polling.PollingRunner
import polling.PollingStep
import serialization.EventLogger
import kotlin.reflect.KClass
import kotlin.time.TimeSource

class TrustApiClient(
    private val networkFacade: NetworkExecutor,
    private val requestsLogger: RequestLogger,
    private val serializer: EventLogger,
    private val pollingOptions: PollingOptions
) : TrustApi {

    /**
     * Passed with every request so the executor runs it in Trust mode.
     */
    private val trustMode = Environment.Trust

    override suspend fun checkCardBinding(
        oauthToken: String,
        serviceToken: ServiceToken,
        body: CheckCardBindingRequestDto,
        onRetry: suspend (CheckCardBindingResponseDto) -> PollingStep
    ): Result<CheckCardBindingResponseDto> {
        val request = CheckPaymentRequest(
            oauthToken = oauthToken,
            serviceToken = serviceToken,
            body = body,
        )
        // The timer wraps the whole polling run, so all attempts are timed and logged as one
        // entry.
        return executeWithPolling(request) { checkCardBindingRequest ->
            PollingRunner.run(
                block = {
                    executeAndParse(checkCardBindingRequest, CheckCardBindingResponseDto::class)
                },
                onRetry = onRetry,
                pollingOptions = pollingOptions,
            )
        }
    }

    override suspend fun newCardBinding(
        oauthToken: String,
        serviceToken: ServiceToken,
        body: NewCardBindingRequestDto
    ): Result<NewCardBindingResponseDto> {
        val request = NewCardBindingRequest(
            oauthToken = oauthToken,
            serviceToken = serviceToken,
            body = body,
        )
        // Single attempt: an EmptyBodyException or ServerErrorException thrown by executeAndParse
        // comes back as Result.failure.
        return executeWithPolling(request) { newCardBindingRequest ->
            runCatching {
                executeAndParse(newCardBindingRequest, NewCardBindingResponseDto::class)
            }
        }
    }

    override suspend fun tokenizeCard(
        oauthToken: String,
        serviceToken: ServiceToken,
        request: TokenizationRequestDto,
    ): Result<TokenizationResponseDto> {
        val tokenizeCardRequest =
            TokenizeCardRequest(oAuthToken = OAuthToken(oauthToken), serviceToken = serviceToken, request = request)
        return executeWithPolling(tokenizeCardRequest) { tokenizeRequest ->
            runCatching {
                executeAndParse(tokenizeRequest, TokenizationResponseDto::class)
            }
        }
    }

    // Runs the request and logs its result together with the elapsed time.
    private suspend fun <T> executeWithPolling(
        request: ApiRequest,
        block: suspend (ApiRequest) -> Result<T>
    ): Result<T> {
        // Started before the block runs, so the elapsed time includes network time, parsing and
        // any retries.
        val timer = TimeSource.Monotonic.markNow()
        val response = block(request)
        // Successful and failed results are both logged, then returned to the caller unchanged.
        requestsLogger.onResult(request, response, timer.elapsedNow())
        return response
    }

    /**
     * Returns the body parsed as the given KClass, or throws, leaving the wrapping to the caller.
     */
    private suspend inline fun <T : Any> executeAndParse(
        request: ApiRequest,
        type: KClass<T>
    ): T {
        val response = networkFacade.execute(request, trustMode)

        // The body is checked before the status, so an error response without a body raises
        // EmptyBodyException, not ServerErrorException.
        val responseBody = response.responseBody
            ?: throw NetworkRequestException.EmptyBodyException(response.requestName, response.requestId)

        if (response.isSuccessful) {
            // The body is read into a string in one go and handed to serializer.deserialize with the
            // target type.
            return serializer.deserialize(responseBody.string(), type)
        } else {
            // Carries the request id, name and response code, for example 500, so callers can tell
            // failures apart.
            throw NetworkRequestException.ServerErrorException(
                requestId = response.requestId,
                requestName = response.requestName,
                code = response.responseCode
            )
        }
    }
}
