/*
 * Models failed network requests as a closed family of IOException subtypes, each building a
 * readable message from the request name plus what the failure knows. The cases differ in what
 * they carry: a details string through DetailedError, a requestId through RequestIdException and a
 * numeric code through CodedException, so handlers can match either the concrete type or one of
 * these interfaces.
 */
package app.network.errors

import api.error.ApiError
import java.io.IOException

/**
 * Because the class is sealed, every subtype is declared here, so a when over
 * NetworkRequestException can be exhaustive without an else branch.
 */
sealed class NetworkRequestException(message: String) : IOException(message) {
    class MissingNetworkException(
        requestName: String,
        override val details: String = "Request missing network",
    ) : NetworkRequestException(
        message = "Request $requestName could not be executed due to the missing network",
    ),
        DetailedError

    /**
     * exceptionMessage may be null, and then the literal text "null" is placed into the message.
     */
    class OkHttpFlowException(
        requestName: String,
        exceptionMessage: String?,
        override val details: String = "Request failed",
    ) : NetworkRequestException(
        message = "Request $requestName could not be executed due to the exception in okHttp flow, message: $exceptionMessage",
    ),
        DetailedError

    class EmptyBodyException(
        requestName: String,
        override val requestId: String,
        override val details: String = "Empty response body",
    ) : NetworkRequestException(
        message = "Empty response body for requestName: $requestName, requestId: $requestId",
    ),
        DetailedError,
        RequestIdException

    class ServerErrorException(
        requestName: String,
        override val requestId: String,
        override val code: Int,
    ) : NetworkRequestException(
        message = "Server responded with code $code for requestName: $requestName, requestId: $requestId",
    ),
        CodedException,
        RequestIdException

    /**
     * Unlike ServerErrorException, this keeps the parsed ApiError and appends its message to the
     * text, so code 400 gives "Server responded with code 400 for requestName: ..., requestId:
     * ..., message: ...".
     */
    class ServerErrorDetailsException(
        requestName: String,
        override val requestId: String,
        override val code: Int,
        val details: ApiError,
    ) : NetworkRequestException(
        message = "Server responded with code $code for " +
            "requestName: $requestName, requestId: $requestId, message: ${details.message}"
    ),
        CodedException,
        RequestIdException
}
