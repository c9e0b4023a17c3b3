/*
 * Chooses the concrete ApiError serializer for a JSON error body by reading its top-level
 * "message" string. This lets one Json decoder turn any of the three known error shapes into the
 * single ApiError type.
 */
package errors

import api.error.ApiError
import api.error.BadRequestError
import api.error.ContactValidationError
import api.error.OrderExpiredError
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ErrorResponseSerializer :
    JsonContentPolymorphicSerializer<ApiError>(ApiError::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ApiError> {
        // A missing "message" key yields null and, like any unlisted value, reaches the else
        // branch, which throws SerializationException.
        return when (element.jsonObject["message"]?.jsonPrimitive?.content) {
            "CONTACT_VALIDATION_ERROR" -> ContactValidationError.serializer()
            "BAD_REQUEST" -> BadRequestError.serializer()
            "ORDER_EXPIRED_ERROR" -> OrderExpiredError.serializer()
            else -> throw SerializationException(
                "Unknown type. You have to specify correct Serializer for this type."
            )
        }
    }

    private companion object
}
