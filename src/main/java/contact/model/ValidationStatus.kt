/*
 * Validation outcome, either the Valid singleton or an Error listing the failed fields, with
 * type-derived flags.
 */
package contact.model

sealed interface ValidationStatus {
    val isError: Boolean
        get() = this is Error
    val isValid: Boolean
        get() = this == Valid
    object Valid : ValidationStatus
    data class Error(
        val failedFields: List<ValidationError>
    ) : ValidationStatus
}
