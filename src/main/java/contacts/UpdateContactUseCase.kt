/*
 * Sends the edited contact under its own id through the contacts API, then force-reloads contacts
 * with the session token so the list shows the change. A thrown failure is reported to metrica
 * and mapped by ContactChangesErrorMapper, as create and delete do.
 */
package contacts

import app.metrica.MetricaReporter
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull
import auth2.AuthSession
import app.contacts.ContactSearchHandler as ApiUpsertContactUseCase
import contact.model.Contact
import contact.model.ContactCheckResult
import contact.presentation.ContactsByIdLoader
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CancellationException

class UpdateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactsRepository: ContactsByIdLoader,
    private val apiUpsertContactUseCase: ApiUpsertContactUseCase,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
    private val iAuthFacade: AuthSession,
    private val metrica: MetricaReporter,
) : CoroutineUseCase<Contact, ContactCheckResult>(
    dispatchers.io
) {

    override suspend fun execute(params: Contact): ContactCheckResult {
        return try {
            apiUpsertContactUseCase.run(params).getOrThrow()
            iAuthFacade.withToken { token -> contactsRepository.getData(token, forceRefresh = true).awaitOrNull() }
            ContactCheckResult.Success
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            metrica.reportThrowable(error, "Update contact failed")
            contactChangesErrorMapper.map(error)
        }
    }
}
