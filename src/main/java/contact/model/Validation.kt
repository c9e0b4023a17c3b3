/*
 * Wraps a single ValidationStatus so it can be handed on as a ValidationReport.
 */
package contact.model

internal data class Validation(
    override val validationStatus: ValidationStatus
) : ValidationReport
