/*
 * Checks how ApiError's serializer picks a subtype from a JSON error body. The message string
 * selects BadRequestError, OrderExpiredError or ContactValidationError. A contact error's params
 * are decoded, with response_status landing in responseStatus. An unknown message, a missing
 * message, or a contact error without params each throw SerializationException.
 */
package errors

import api.error.ApiError
import api.error.BadRequestError
import api.error.ContactValidationError
import api.error.OrderExpiredError
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorResponseSerializerTest {

    /**
     * ignoreUnknownKeys lets extra keys through, so the refusals below come from the message and
     * params alone.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun decode(body: String): ApiError = json.decodeFromString(ApiError.serializer(), body)

    @Test
    fun `the message picks the error type`() {
        assertTrue(decode("""{"message":"BAD_REQUEST","code":400}""") is BadRequestError)
        assertTrue(decode("""{"message":"ORDER_EXPIRED_ERROR"}""") is OrderExpiredError)
        val contact = decode(
            """{"message":"CONTACT_VALIDATION_ERROR","params":{"description":"bad email","response_status":"fail"}}"""
        ) as ContactValidationError
        assertEquals("bad email", contact.params.description)
        assertEquals("fail", contact.params.responseStatus)
    }

    @Test(expected = SerializationException::class)
    fun `an unknown message is refused`() {
        decode("""{"message":"TEAPOT"}""")
    }

    @Test(expected = SerializationException::class)
    fun `a body without a message is refused`() {
        decode("""{"code":500}""")
    }

    @Test(expected = SerializationException::class)
    fun `a contact error needs its params`() {
        decode("""{"message":"CONTACT_VALIDATION_ERROR"}""")
    }
}
