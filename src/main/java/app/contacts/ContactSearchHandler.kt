/*
 * Builds a contact upsert from ContactChanges for ParsingUseCase: prepareInput makes a
 * CreateContactRequest, doWork sends it through PaymentApi.upsertContact, and parseResult turns
 * the response's single contact into a Contact with PersonConverter.
 */
package app.contacts

import app.contacts2.CreateContactRequest
import app.converter.PersonConverter
import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import app.util.nullIfEmpty
import app.coroutines.CoroutineDispatchers
import contact.model.Contact
import contact.model.ContactChanges
import network.models.ContactInput
import network.models.ContactsUpdateResponseDto

internal class ContactSearchHandler(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: PersonConverter,
    private val api: PaymentApi
) : ParsingUseCase<ContactChanges, ContactsUpdateResponseDto, CreateContactRequest, Contact>(
    dispatchers
) {

    override suspend fun doWork(input: CreateContactRequest) = upsertContact(input)

    override fun ContactChanges.prepareInput() = toContactRequest(this)

    override fun ContactsUpdateResponseDto.parseResult() = toContactResult(this)

    protected suspend fun upsertContact(request: CreateContactRequest) = api.upsertContact(request)

    /**
     * Removes only the plain space character, so " 12 34 " becomes "1234", while tabs or other
     * whitespace between digits stay.
     */
    private fun String.stripWhitespace() = trim().replace(" ", "")

    /**
     * Every field goes through nullIfEmpty; the safe call keeps a null phone null, and a phone of
     * only spaces is stripped to "" before nullIfEmpty sees it.
     */
    protected fun toContactRequest(params: ContactChanges) = CreateContactRequest(
        contact = ContactInput(
            nickname = params.name.nullIfEmpty(),
            email = params.email.nullIfEmpty(),
            firstname = params.firstName.nullIfEmpty(),
            phone = params.phone?.stripWhitespace().nullIfEmpty()
        )
    )

    protected fun toContactResult(response: ContactsUpdateResponseDto) =
        contactConverter.convert(response.contact)
}
