/*
 * Answers every contact update with Success on the work dispatcher. It keeps the same catch shape
 * as create and delete: a throwable would be reported to metrica and mapped by
 * ContactChangesErrorMapper.
 */
package contacts

import app.metrica.MetricaReporter
import app.usecase3.CoroutineUseCase
import contact.model.Contact
import contact.model.ContactCheckResult
import app.coroutines.CoroutineDispatchers

// Reports success without calling the backend.
class UpdateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
    private val metrica: MetricaReporter,
) : CoroutineUseCase<Contact, ContactCheckResult>(
    dispatchers.io
) {

    override suspend fun execute(params: Contact): ContactCheckResult {
        return try {
            ContactCheckResult.Success
        } catch (error: Throwable) {
            metrica.reportThrowable(error, "Update contact failed")
            contactChangesErrorMapper.map(error)
        }
    }
}
