/*
 * Base of every API request: a subclass names the call, its method, path and category, and may add
 * headers and a JSON body. The block given to the constructor sets the options: compressRequestBody
 * (gzip the body), includeAuth (send it through the client that adds the user's OAuth header) and
 * retryEnabled. BaseHttpClient reads the rest: GET and DELETE send the body's fields as query
 * parameters, the other methods send the body as JSON.
 */
package network.base

import app.auth.OAuthToken
import availability.Availability
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import network.HeaderName
import network.HttpMethod
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.GzipSink
import okio.buffer
import serialization.EventLogger

abstract class ApiRequest(configure: ApiRequest.() -> Unit = {}) {

    var compressRequestBody: Boolean = true

    var includeAuth: Boolean = true

    var retryEnabled: Boolean = true

    init {
        configure()
    }

    abstract val name: String

    abstract val method: HttpMethod

    abstract val path: String

    open val category: ApiCategory = ApiCategory.Default

    open val additionalHeaders: Map<String, String>
        get() = emptyMap()

    open fun body(): JsonObject? = null

    val availability: Availability
        get() = if (includeAuth) Availability.YES else Availability.NO

    val route: JsonObject?
        get() = body()

    private val hasBody: Boolean
        get() = method == HttpMethod.POST || method == HttpMethod.PUT

    val headers: Map<String, String>
        get() = if (hasBody && compressRequestBody) {
            additionalHeaders + (HeaderName.ContentEncoding.value to "gzip")
        } else {
            additionalHeaders
        }

    fun encoder(route: JsonObject?, serializer: EventLogger): EncodedPayload {
        if (!hasBody) {
            val params = route.orEmpty()
                .filterValues { it !is JsonNull }
                .mapValues { (_, value) -> (value as? JsonPrimitive)?.content ?: value.toString() }
            return EncodedPayload(body = null, queryParams = params)
        }
        val json = serializer.serialize(route ?: JsonObject(emptyMap())).encodeToByteArray()
        val bytes = if (compressRequestBody) gzip(json) else json
        return EncodedPayload(body = bytes.toRequestBody(JSON), queryParams = emptyMap())
    }

    protected fun withOAuthToken(headers: Map<String, String>, token: OAuthToken): Map<String, String> =
        headers + (HeaderName.OAuthToken.value to token.value)

    private fun gzip(bytes: ByteArray): ByteArray {
        val buffer = Buffer()
        GzipSink(buffer).buffer().use { it.write(bytes) }
        return buffer.readByteArray()
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
