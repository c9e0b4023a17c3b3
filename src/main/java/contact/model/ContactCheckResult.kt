/*
 * Result of checking a contact: Success, or Error carrying an invalid email, invalid phone or
 * unknown reason.
 */
package contact.model

sealed interface ContactCheckResult {

    object Success : ContactCheckResult

    data class Error(
        val reason: ErrorReason
    ) : ContactCheckResult {
        enum class ErrorReason {
            INVALID_EMAIL, INVALID_PHONE, UNKNOWN
        }
    }
}
