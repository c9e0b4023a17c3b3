package billing

import app.usecase3.CoroutineUseCase
import contact.model.Contact
import app.coroutines.CoroutineDispatchers

/**
 * Decides whether a contact belongs to the owner service. It compares the contact's ownerService with
 * the value from OwnerServiceUseCase using ==, running on the main dispatcher.
 */
internal class OwnerServiceIdUseCase(
    dispatchers: CoroutineDispatchers,
    private val getOwnerServiceUseCase: OwnerServiceUseCase,
) : CoroutineUseCase<Contact, Boolean>(dispatchers.main) {

    override suspend fun execute(params: Contact): Boolean {
        return params.ownerService == getOwnerServiceUseCase.execute(Unit)
    }

}
