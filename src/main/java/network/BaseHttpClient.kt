/*
 * Sends API requests through OkHttp as a suspending call. send picks a client by the request's
 * availability flag, builds the request through createRequest and createHeaders, enqueues it, and
 * resumes with the response or a NetworkRequestException. Cancelling the coroutine cancels the
 * in-flight call.
 */
package network

import network.base.ApiRequest
import network.base.EncodedPayload
import availability.Availability
import app.network.errors.NetworkRequestException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import serialization.EventLogger
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

public abstract class BaseHttpClient(
    private val okHttpClients: Map<Availability, OkHttpClient>,
    private val serializer: EventLogger,
) : NetworkClient {

    abstract val baseUrl: String

    override suspend fun send(apiRequest: ApiRequest): Response =
        suspendCancellableCoroutine<Response> { continuation ->
            // Clients are keyed by the request's availability flag
            val client =
                okHttpClients[apiRequest.availability.isAvailable.toAvailability()] ?: run {
                    // With no client for the flag, the coroutine fails at once and nothing is
                    // built or sent.
                    continuation.resumeWithException(
                        NetworkRequestException.OkHttpFlowException(
                            apiRequest.name,
                            "No http client provided from map",
                        ),
                    )
                    return@suspendCancellableCoroutine
                }

            val call = client.newCall(createRequest(apiRequest))
            call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Connection errors and cancelled calls arrive here as IOException and are
                        // wrapped with the request name and message.
                        continuation.resumeWithException(
                            NetworkRequestException.OkHttpFlowException(
                                apiRequest.name,
                                e.message,
                            ),
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Every HTTP status, errors included, resumes normally. The open response
                        // body passes to the caller, who must close it.
                        continuation.resume(response)
                    }
                },
            )

            // If the coroutine is already cancelled when this is registered, the handler runs
            // immediately, so the call is still cancelled.
            continuation.invokeOnCancellation {
                try {
                    call.cancel()
                } catch (e: Throwable) {
                    // do nothing
                }
            }
        }

    private fun Boolean.toAvailability(): Availability = when (this) {
        true -> Availability.YES
        false -> Availability.NO
    }

    private fun createRequest(apiRequest: ApiRequest): Request {
        val payload: EncodedPayload = apiRequest.encoder(apiRequest.route, serializer)

        val headers = createHeaders(payload.body, apiRequest.headers)

        // Example: a base path /api with segments v1/cards and query {id=7} gives
        // /api/v1/cards?id=7. The segments are taken as already encoded, while query values are
        // encoded here.
        val url = addQueryParams(
            builder = baseUrl.toHttpUrl().newBuilder()
                .addEncodedPathSegments(apiRequest.path),
            queryParams = payload.queryParams,
        ).build()

        // OkHttp rejects a body on GET and requires one for POST, so the encoded payload has to
        // suit the method.
        return Request.Builder()
            .url(url = url)
            .headers(headers = headers)
            .method(method = apiRequest.method.value, body = payload.body)
            .build()
    }

    private fun addHeaders(builder: Headers.Builder, headers: Map<String, String>) =
        headers.keys.fold(builder) { acc, key ->
            acc.add(key, headers[key]!!)
        }

    private fun addQueryParams(
        builder: HttpUrl.Builder,
        queryParams: Map<String, String>,
    ) = queryParams.entries.fold(builder) { acc, (key, value) ->
        acc.addQueryParameter(key, value)
    }

    private fun createHeaders(
        body: RequestBody?,
        headers: Map<String, String>,
    ): Headers {
        // Connection: keep-alive goes first, followed by the request's own headers in map order.
        // Content-Type from the body is added last, and only when a body exists.
        val headerBuilder = addHeaders(
            builder = Headers.Builder()
                .add(HeaderName.Connection.value, "keep-alive"),
            headers = headers,
        )
        if (body != null) {
            headerBuilder.add(HeaderName.ContentType.value, body.contentType().toString())
        }
        return headerBuilder.build()
    }

    private companion object
}
