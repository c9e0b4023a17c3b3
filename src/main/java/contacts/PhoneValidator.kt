/*
 * Checks the phone of a ContactChanges and returns a ContactValidation: execute passes the contact
 * to runValidation, which reads only its phone field. A number that the platform's
 * isGlobalPhoneNumber accepts passes outright; any other non-empty string falls back to a count of
 * its digits.
 */
package contacts

import app.usecase3.CoroutineUseCase
import contact.model.ErrorReason
import contact.model.FieldType
import app.coroutines.CoroutineDispatchers

class PhoneValidator(dispatchers: CoroutineDispatchers): CoroutineUseCase<contact.model.ContactChanges, contact.model.ContactValidation>(
    dispatchers.default
) {

    override suspend fun execute(input: contact.model.ContactChanges): contact.model.ContactValidation = runValidation(input)

    protected suspend fun runValidation(contact: contact.model.ContactChanges): contact.model.ContactValidation {
        return validatePhone(contact.phone)
    }

    private fun validatePhone(phone: String?): contact.model.ContactValidation {
        // Null and "" give EMPTY before any format check.
        return if (phone.isNullOrEmpty()) {
            contact.model.ContactValidation.ValidationFailure(
                contact.model.ValidationError(
                FieldType.PHONE,
                ErrorReason.EMPTY
            )
            )
        }
        else if (!android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            // Numbers not in global format are accepted when they hold 11 or 12 digits
            val size = phone.filter { char -> char.isDigit() }.count()
            // Digits are counted and other characters are ignored: 10 digits fail, 11 and 12 pass,
            // 13 fail, so "ab12345678901", with 11 digits, is accepted.
            if (size < 11 || size >= 13) {
                contact.model.ContactValidation.ValidationFailure(
                    contact.model.ValidationError(
                        FieldType.PHONE,
                        ErrorReason.INVALID
                    )
                )
            } else {
                contact.model.ContactValidation.ValidationNone
            }
        }
        else {
            contact.model.ContactValidation.ValidationNone
        }
    }

}
