/*
 * The backend wraps every answer, success or error, in an object whose "result" holds it.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(
    val result: T,
)
