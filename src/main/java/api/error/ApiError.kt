/*
 * Root of the closed set of API error types, all serialized through ErrorResponseSerializer.
 */
package api.error

import errors.ErrorResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ErrorResponseSerializer::class)
sealed class ApiError {
    abstract val message: String
}
