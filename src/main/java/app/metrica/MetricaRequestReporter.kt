/*
 * Turns each finished API request into metrica reports. A successful result sends a network event
 * with timestamp and duration parameters, and a failed result sends a coded error event. onResult
 * is the only entry point, and the private helpers build the payloads for the injected
 * MetricaReporter.
 */
package app.metrica

import app.errors.MetricaErrorEvent
import app.logging.RequestLogger
import network.base.ApiRequest
import app.network.errors.CodedException
import app.network.errors.DetailedError
import app.network.errors.RequestIdException
import kotlin.time.Duration

class MetricaRequestReporter(
    private val metrica: MetricaReporter
) : RequestLogger {

    private fun buildEventParams(
        request: ApiRequest,
        duration: Duration
    ): Map<String, String> {
        val timestamp = System.currentTimeMillis()
        return mapOf(
            "event_name" to request.name,
            "timestamp" to timestamp.toString(),
            "time_span" to duration.inWholeMilliseconds.toString()
        )
    }

    private fun reportError(
        request: ApiRequest,
        duration: Duration,
        e: Throwable
    ) {
        metrica.sendErrorEvent(
            MetricaErrorEvent.CodedErrorEvent(
                name = request.name,
                duration = duration,
                errorCode = (e as? CodedException)?.code,
                errorDetails = (e as? DetailedError)?.details,
                requestID = (e as? RequestIdException)?.requestId,
                throwable = e
            )
        )
    }

    private fun reportNetworkEvent(
        request: ApiRequest,
        duration: Duration
    ) {
        metrica.sendEvent(
            NetworkEvent(
                name = "network_${request.name}",
                params = buildEventParams(request, duration)
            )
        )
    }


    override fun onResult(request: ApiRequest, result: Result<Any?>, duration: Duration) {
        if (result.isSuccess) reportNetworkEvent(request, duration)
        // A Result is either success or failure, so exactly one report is sent per call.
        result.exceptionOrNull()?.let { e ->
            reportError(request, duration, e)
        }
    }

    private companion object
}
