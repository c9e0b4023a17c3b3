/*
 * Fetches every contact: a Unit input becomes a ContactListRequest, doWork calls
 * PaymentApi.fetchContacts, and each returned DTO is converted into a Contact.
 */
package app.contacts

import app.contacts2.ContactListRequest
import app.converter.PersonConverter
import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import app.coroutines.CoroutineDispatchers
import contact.model.Contact
import network.models.ContactsResponseDto

class ContactListHandler(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: PersonConverter,
    private val api: PaymentApi
) :
    ParsingUseCase<Unit, ContactListRequest, ContactsResponseDto, List<Contact>>(
        dispatchers
    ) {

    override suspend fun doWork(input: ContactListRequest) = fetchContacts(input)

    override fun prepareInput(params: Unit) = toListRequest(params)

    override fun parseResult(result: ContactsResponseDto) = toContactList(result)

    protected suspend fun fetchContacts(request: ContactListRequest) = api.fetchContacts(request)

    /**
     * The Unit parameter is ignored, so every call builds the same request from its default
     * arguments.
     */
    protected fun toListRequest(params: Unit) = ContactListRequest()

    /**
     * Keeps the response's order, one Contact per DTO, and an empty contacts list gives an empty
     * result.
     */
    protected fun toContactList(response: ContactsResponseDto) =
        response.contacts.map { contactConverter.convert(it) }
}
