/*
 * Field checks of a contact: which field failed and why, the result of one check, and the report
 * of several checks together.
 */
package contact.model

enum class FieldType { EMAIL, PHONE }

enum class ErrorReason { EMPTY, INVALID }

data class ValidationError(
    val fieldType: FieldType,
    val reason: ErrorReason,
)

sealed interface ContactValidation {
    object ValidationNone : ContactValidation
    data class ValidationFailure(val error: ValidationError) : ContactValidation
}

interface ValidationReport {
    val validationStatus: ValidationStatus
}

data class BasicValidationReport(
    override val validationStatus: ValidationStatus,
) : ValidationReport
