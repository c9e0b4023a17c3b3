/*
 * Runs a caller-chosen set of field checks over one ContactChanges and folds them into one report.
 * validateAll sends each requested FieldType, in list order, to the injected email or phone
 * validator. validateSuspend then reports Valid when no failure comes back, otherwise Invalid with
 * the errors.
 */
package contacts

import app.usecase3.ParameterizedUseCase
import contact.model.FieldType
import app.coroutines.CoroutineDispatchers

class CompositeValidator(
    dispatchers: CoroutineDispatchers,
    private val validatePhoneUseCase: contacts.PhoneValidator,
    private val validateEmailUseCase: contacts.EmailValidator
): ParameterizedUseCase<contact.model.ContactChanges, List<FieldType>, contact.model.BasicValidationReport>(
    dispatchers.default
) {

    override suspend fun doExecute(input: contact.model.ContactChanges, param: List<FieldType>): contact.model.BasicValidationReport = validateSuspend(input, param)

    protected suspend fun validateSuspend(changes: contact.model.ContactChanges, selectedValidations: List<FieldType>): contact.model.BasicValidationReport {
        // An empty selection runs nothing, so the report is Valid; a type listed twice runs twice
        // and can add the same error twice.
        val failedFields = validateAll(changes, selectedValidations)
        val status = if(failedFields.isEmpty()) contact.model.ValidationStatus.Valid else contact.model.ValidationStatus.Error(failedFields)

        return contact.model.BasicValidationReport(status)
    }

    private suspend fun validateAll(
        changes: contact.model.ContactChanges,
        selectedValidations: List<FieldType>
    ): List<contact.model.ValidationError> {
        val results = selectedValidations.map {
            when(it) {
                FieldType.EMAIL -> validateEmailUseCase.execute(changes)
                FieldType.PHONE -> validatePhoneUseCase.execute(changes)
            }
        }
        // Only ValidationFailure results are kept, so passing checks leave no trace and errors
        // stay in request order.
        return results
            .filterIsInstance<contact.model.ContactValidation.ValidationFailure>()
            .map { it.error }
    }
}
