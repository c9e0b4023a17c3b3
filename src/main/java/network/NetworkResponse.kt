/*
 * Outcome of one executed request: its name, request id, status, success flag and raw body.
 */
package network

import okhttp3.ResponseBody

data class NetworkResponse(
    val requestName: String,
    val requestId: String,
    val responseCode: Int,
    val isSuccessful: Boolean,
    val responseBody: ResponseBody?,
)
