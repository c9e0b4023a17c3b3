/*
 * Creates a contact through the API, then force-reloads contacts with the session token. It
 * reports Success only if the new contact's id appears in the reload. Any thrown failure is sent
 * to metrica and mapped by ContactChangesErrorMapper.
 */
package contacts

import app.metrica.MetricaReporter
import app.usecase3.CoroutineUseCase
import app.util.awaitOrNull
import auth2.AuthSession
import app.contacts.ContactSearchHandler as ApiCreateContactUseCase
import contact.model.ContactChanges
import contact.model.ContactCheckResult
import contact.presentation.ContactsByIdLoader
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CancellationException

class CreateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactsRepository: ContactsByIdLoader,
    private val apiCreateContactsUseCase: ApiCreateContactUseCase,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
    private val iAuthFacade: AuthSession,
    private val metrica: MetricaReporter,
) : CoroutineUseCase<ContactChanges, ContactCheckResult>(
    dispatchers.io
) {

    override suspend fun execute(params: ContactChanges): ContactCheckResult {
        return try {
            val createdContact = apiCreateContactsUseCase.run(params).getOrThrow()
            // Stays UNKNOWN unless the token block below assigns it.
            var refreshResult: ContactCheckResult =
                ContactCheckResult.ErrorResult(ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN)
            iAuthFacade.withToken { token ->
                val contactsDfd = contactsRepository.getData(token, forceRefresh = true)
                // When awaitOrNull gives null, refreshed is false and the result is UNKNOWN rather
                // than an exception.
                val contacts = contactsDfd.awaitOrNull()
                val refreshed = contacts?.containsKey(createdContact.id) == true
                // For example, created id 42 with reloaded keys 7 and 42 gives Success; reloaded
                // key 7 alone gives UNKNOWN.
                refreshResult = ContactCheckResult.Success.takeIf { refreshed }
                    ?: ContactCheckResult.ErrorResult(ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN)
            }
            refreshResult
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            metrica.reportThrowable(error, "Create contact failed")
            contactChangesErrorMapper.map(error)
        }
    }

}
