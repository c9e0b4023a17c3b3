/*
 * Result of checking a contact: Success, or ErrorResult carrying an invalid email, invalid phone or
 * unknown reason.
 */
package contact.model

sealed interface ContactCheckResult {

    object Success : ContactCheckResult

    data class ErrorResult(
        val reason: ErrorReason
    ) : ContactCheckResult {
        enum class ErrorReason {
            INVALID_EMAIL, INVALID_PHONE, UNKNOWN
        }
    }
}
