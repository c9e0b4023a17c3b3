/*
 * Checks the email of a ContactChanges and returns a ContactValidation: execute passes the contact
 * to runValidation, which reads only its email field.
 */
package contacts

import app.usecase3.CoroutineUseCase
import contact.model.ErrorReason
import contact.model.FieldType
import app.coroutines.CoroutineDispatchers

class EmailValidator(dispatchers: CoroutineDispatchers): CoroutineUseCase<contact.model.ContactChanges, contact.model.ContactValidation>(
    dispatchers.default
) {

    override suspend fun execute(input: contact.model.ContactChanges): contact.model.ContactValidation = runValidation(input)

    protected suspend fun runValidation(contact: contact.model.ContactChanges): contact.model.ContactValidation {
        return validateEmail(contact.email)
    }

    private fun validateEmail(email: String?): contact.model.ContactValidation {
        // Null and "" give EMPTY; a blank string such as " " is not empty here and goes on to the
        // pattern check, giving INVALID.
        return if (email.isNullOrEmpty()) {
            contact.model.ContactValidation.ValidationFailure(contact.model.ValidationError(FieldType.EMAIL, ErrorReason.EMPTY))
        }
        else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            contact.model.ContactValidation.ValidationFailure(contact.model.ValidationError(FieldType.EMAIL, ErrorReason.INVALID))
        }
        else {
            contact.model.ContactValidation.ValidationNone
        }
    }
}
