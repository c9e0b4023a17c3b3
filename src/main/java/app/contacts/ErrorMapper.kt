/*
 * Maps any Throwable to a ContactCheckResult.ErrorResult, resolving a specific reason only for a
 * server error that carries a ContactValidationError.
 */
package app.contacts

import api.error.ContactValidationError
import app.network.errors.NetworkRequestException
import contact.model.ContactCheckResult
import mapping.ErrorTransformer

class ErrorMapper : ErrorTransformer<ContactCheckResult.ErrorResult> {

    /**
     * Only the two exact code strings give a specific reason, for example "phone_validation_error"
     * gives INVALID_PHONE, and any other code falls back to UNKNOWN.
     */
    private fun toValidationError(validationError: ContactValidationError) =
        when (validationError.params.responseStatus) {
            "mail_validation_error" -> ContactCheckResult.ErrorResult.ErrorReason.INVALID_EMAIL
            "phone_validation_error" -> ContactCheckResult.ErrorResult.ErrorReason.INVALID_PHONE
            else -> ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN
        }

    /**
     * Server error details of any type other than ContactValidationError also give UNKNOWN.
     */
    private fun toFormError(exception: NetworkRequestException.ServerErrorDetailsException) =
        ContactCheckResult.ErrorResult(
            reason = when (val details = exception.details) {
                is ContactValidationError -> toValidationError(details)
                else -> ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN
            }
        )

    /**
     * Every throwable that is not a ServerErrorDetailsException, including plain network failures,
     * gives an UNKNOWN error result.
     */
    override fun transform(from: Throwable) =
        when (from) {
            is NetworkRequestException.ServerErrorDetailsException ->
                toFormError(from)
            else ->
                ContactCheckResult.ErrorResult(ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN)
        }

    private companion object
}
