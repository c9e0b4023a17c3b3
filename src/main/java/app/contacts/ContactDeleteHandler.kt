/*
 * Deletes a contact by id: prepareInput unwraps a ContactId into a DeleteContactRequest, doWork
 * calls PaymentApi.deleteContact, and the Unit response maps to a Unit result.
 */
package app.contacts

import app.contacts2.DeleteContactRequest
import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import app.coroutines.CoroutineDispatchers
import network.models.ContactId

class ContactDeleteHandler(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi
) : ParsingUseCase<ContactId, DeleteContactRequest, Unit, Unit>(
    dispatchers
) {

    override suspend fun doWork(input: DeleteContactRequest) = removeContact(input)

    /**
     * Only the ContactId's string value reaches the request.
     */
    override fun prepareInput(params: ContactId) = toDeleteRequest(params.value)

    override fun parseResult(result: Unit) = ignoreResponse(result)

    protected suspend fun removeContact(request: DeleteContactRequest) = api.deleteContact(request)

    protected fun toDeleteRequest(params: String) = DeleteContactRequest(
        contactId = ContactId(params)
    )

    protected fun ignoreResponse(response: Unit) = Unit
}
