/*
 * Checks ContactChangesErrorMapper over ErrorMapper. A ServerErrorDetailsException carrying a
 * ContactValidationError has its response status mapped to INVALID_EMAIL or INVALID_PHONE. Any
 * other status, a null status, a different API error, or an exception that is not a network one
 * maps to UNKNOWN.
 */
package app.contacts

import api.error.BadRequestError
import api.error.ContactValidationError
import app.network.errors.NetworkRequestException
import contact.model.ContactCheckResult.ErrorResult
import contact.model.ContactCheckResult.ErrorResult.ErrorReason
import contacts.ContactChangesErrorMapper
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorMapperTest {

    private val mapper = ContactChangesErrorMapper(ErrorMapper())

    /**
     * Wraps the details in a 400 server error for the create_user_contact request.
     */
    private fun refused(details: api.error.ApiError) =
        NetworkRequestException.ServerErrorDetailsException("create_user_contact", "req-1", 400, details)

    private fun validation(code: String?) = refused(ContactValidationError(params = ContactValidationError.Params(responseStatus = code)))

    @Test
    fun validationCodesNameTheField() {
        assertEquals(ErrorResult(ErrorReason.INVALID_EMAIL), mapper.map(validation("mail_validation_error")))
        assertEquals(ErrorResult(ErrorReason.INVALID_PHONE), mapper.map(validation("phone_validation_error")))
        // A name validation code has no reason of its own and falls back to UNKNOWN.
        assertEquals(ErrorResult(ErrorReason.UNKNOWN), mapper.map(validation("name_validation_error")))
        assertEquals(ErrorResult(ErrorReason.UNKNOWN), mapper.map(validation(null)))
    }

    @Test
    fun otherFailuresAreUnknown() {
        assertEquals(ErrorResult(ErrorReason.UNKNOWN), mapper.map(refused(BadRequestError())))
        // A failure with no server details at all is also UNKNOWN.
        assertEquals(ErrorResult(ErrorReason.UNKNOWN), mapper.map(IllegalStateException("contact was not removed from backend")))
    }
}
