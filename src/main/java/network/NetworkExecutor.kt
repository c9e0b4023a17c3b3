/*
 * Runs an API request on the IO dispatcher, using the client registered for the given environment.
 * It wraps the OkHttp response as a NetworkResponse, and a 403 status also calls logout on the
 * auth session.
 */
package network

import network.base.ApiRequest
import auth2.AuthSession
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

class NetworkExecutor(
    private val dispatchers: CoroutineDispatchers,
    private val networks: Map<Environment, NetworkClient>,
    private val authFacade: AuthSession,
) {

    /**
     * A missing request-id header yields an empty string.
     */
    private fun getRequestId(response: Response): String {
        return run {
            response.header(HeaderName.RequestId.value)
        } ?: ""
    }

    private fun createResponse(response: Response, requestName: String): NetworkResponse {
        return NetworkResponse(
            requestName = requestName,
            requestId = getRequestId(response),
            responseCode = response.code,
            isSuccessful = response.isSuccessful,
            responseBody = response.body,
        )
    }

    suspend fun execute(
        request: ApiRequest,
        environment: Environment,
    ): NetworkResponse = withContext(dispatchers.io) {
        // An environment with no registered client throws IllegalStateException before anything is
        // sent.
        val network = checkNotNull(
            networks[environment],
        ) { "implementation for $environment must be provided!" }

        val response = network.send(request)

        // A forbidden response ends the current session
        if (response.code == HttpStatus.FORBIDDEN.code) {
            // The response is still returned after logout, so callers also see the 403.
            authFacade.logout()
        }

        createResponse(response, request.name)
    }
}
