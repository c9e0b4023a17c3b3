/*
 * Builds a contact upsert from ContactChanges for ParsingUseCase: prepareInput makes a
 * CreateContactRequest (under the contact's own id when it is a kept Contact, so it updates it),
 * doWork sends it through PaymentApi.upsertContact, and parseResult turns the response's single
 * contact into a Contact with PersonConverter.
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
import network.models.ContactDto
import network.models.ContactId
import network.models.OwnerService
import network.models.ContactsUpdateResponseDto

class ContactSearchHandler(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: PersonConverter,
    private val api: PaymentApi
) : ParsingUseCase<ContactChanges, CreateContactRequest, ContactsUpdateResponseDto, Contact>(
    dispatchers
) {

    override suspend fun doWork(input: CreateContactRequest) = upsertContact(input)

    override fun prepareInput(params: ContactChanges) = toContactRequest(params)

    override fun parseResult(result: ContactsUpdateResponseDto) = toContactResult(result)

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
        contactDto = ContactDto(
            id = (params as? Contact)?.id ?: ContactId(""),
            ownerService = (params as? Contact)?.ownerService ?: OwnerService(""),
            firstName = params.name.nullIfEmpty(),
            email = params.email.nullIfEmpty(),
            lastName = params.surname.nullIfEmpty(),
            phoneNumber = params.phone?.stripWhitespace().nullIfEmpty()
        )
    )

    protected fun toContactResult(response: ContactsUpdateResponseDto) =
        contactConverter.convert(response.contact)
}
