/*
 * Deletes a contact through the API, then force-reloads contacts with the session token to confirm
 * the id is gone before answering Success. Any throwable but a cancellation is reported to
 * metrica and mapped by ContactChangesErrorMapper.
 */
package contacts

import app.metrica.MetricaReporter
import app.usecase3.CoroutineUseCase
import auth2.AuthSession
import app.contacts.ContactDeleteHandler as ApiDeleteContactUseCase
import contact.model.Contact
import contact.model.ContactCheckResult
import contact.presentation.ContactsByIdLoader
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CancellationException

class DeleteContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val apiDeleteContactsUseCase: ApiDeleteContactUseCase,
    private val contactsRepository: ContactsByIdLoader,
    private val iAuthFacade: AuthSession,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
    private val metrica: MetricaReporter,
) : CoroutineUseCase<Contact, ContactCheckResult>(
    dispatchers.io
) {

    override suspend fun execute(params: Contact): ContactCheckResult {
        return try {
            apiDeleteContactsUseCase.run(params.id).getOrThrow()
            iAuthFacade.withToken { token ->
                val contacts = contactsRepository.getData(token, forceRefresh = true).await().getOrThrow()
                // If the id is still listed, check throws IllegalStateException, which the mapper
                // turns into UNKNOWN.
                check(!contacts.containsKey(params.id)) { "contact was not removed from backend" }
            }
            ContactCheckResult.Success
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            metrica.reportThrowable(error, "Remove contact failed")
            contactChangesErrorMapper.map(error)
        }
    }
}
