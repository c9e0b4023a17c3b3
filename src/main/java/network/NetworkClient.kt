/*
 * Sends one API request to its backend and hands back the raw OkHttp response.
 */
package network

import network.base.ApiRequest
import okhttp3.Response

interface NetworkClient {
    suspend fun send(apiRequest: ApiRequest): Response
}
