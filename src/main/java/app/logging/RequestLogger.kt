/*
 * Told of every finished API request with its result and how long it took.
 */
package app.logging

import network.base.ApiRequest
import kotlin.time.Duration

interface RequestLogger {
    fun onResult(request: ApiRequest, result: Result<Any?>, duration: Duration)
}
