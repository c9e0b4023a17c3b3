/*
 * Checks EmailValidator, PhoneValidator and CompositeValidator directly against a minimal
 * ContactChanges. A single validator returns ValidationNone when its field passes, and otherwise a
 * ValidationFailure that names the field and the reason. The composite runs only the fields it is
 * given and gathers their errors into one BasicValidationReport.
 */
package contacts

import app.coroutines.CoroutineDispatchers
import contact.model.BasicValidationReport
import contact.model.ContactChanges
import contact.model.ContactValidation
import contact.model.ErrorReason
import contact.model.FieldType
import contact.model.ValidationError
import contact.model.ValidationStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactValidatorsTest {

    /**
     * Only the fields a test sets are non-null, so each validator sees exactly the value under
     * check.
     */
    private data class Changes(
        override val phone: String? = null,
        override val email: String? = null,
        override val name: String? = null,
        override val surname: String? = null,
    ) : ContactChanges

    private val dispatchers = CoroutineDispatchers()
    private val email = EmailValidator(dispatchers)
    private val phone = PhoneValidator(dispatchers)
    private val composite = CompositeValidator(dispatchers, phone, email)

    private fun failure(field: FieldType, reason: ErrorReason) =
        ContactValidation.ValidationFailure(ValidationError(field, reason))

    @Test
    fun emailIsRequiredAndMustLookLikeAnAddress() = runBlocking {
        // A missing email and an empty email are both EMPTY, but a lone space is already INVALID,
        // so blank is not treated as empty.
        assertEquals(failure(FieldType.EMAIL, ErrorReason.EMPTY), email.execute(Changes(email = null)))
        assertEquals(failure(FieldType.EMAIL, ErrorReason.EMPTY), email.execute(Changes(email = "")))
        assertEquals(failure(FieldType.EMAIL, ErrorReason.INVALID), email.execute(Changes(email = " ")))
        assertEquals(failure(FieldType.EMAIL, ErrorReason.INVALID), email.execute(Changes(email = "ivan@")))
        assertEquals(ContactValidation.ValidationNone, email.execute(Changes(email = "ivan@example.org")))
    }

    @Test
    fun phoneIsGlobalOrHoldsElevenOrTwelveDigits() = runBlocking {
        assertEquals(failure(FieldType.PHONE, ErrorReason.EMPTY), phone.execute(Changes(phone = "")))
        assertEquals(ContactValidation.ValidationNone, phone.execute(Changes(phone = "+79990000001")))
        assertEquals(ContactValidation.ValidationNone, phone.execute(Changes(phone = "ab12345678901")))
        assertEquals(ContactValidation.ValidationNone, phone.execute(Changes(phone = "ab123456789012")))
        assertEquals(failure(FieldType.PHONE, ErrorReason.INVALID), phone.execute(Changes(phone = "ab1234567890")))
        assertEquals(failure(FieldType.PHONE, ErrorReason.INVALID), phone.execute(Changes(phone = "ab1234567890123")))
    }

    @Test
    fun compositeRunsTheChosenChecksInOrder() = runBlocking {
        val contact = Changes(phone = "12a", email = "")
        // With no fields chosen, the report is Valid even though both values are bad. With EMAIL
        // then PHONE, the errors come back in that order, so the order of the list sets the order
        // of the report.
        assertEquals(BasicValidationReport(ValidationStatus.Valid), composite.execute(contact, emptyList()))
        assertEquals(
            BasicValidationReport(
                ValidationStatus.Error(
                    listOf(ValidationError(FieldType.EMAIL, ErrorReason.EMPTY), ValidationError(FieldType.PHONE, ErrorReason.INVALID))
                )
            ),
            composite.execute(contact, listOf(FieldType.EMAIL, FieldType.PHONE)),
        )
        // Checking PHONE alone ignores the null email, so a valid phone gives Valid.
        assertEquals(
            BasicValidationReport(ValidationStatus.Valid),
            composite.execute(Changes(phone = "+79990000001"), listOf(FieldType.PHONE)),
        )
    }
}
