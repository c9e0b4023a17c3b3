/*
 * Turns failures from contact changes into ErrorResults. Only
 * NetworkRequestException.ServerErrorDetailsException goes to MapRemoteContactChangesErrorUseCase;
 * every other throwable, such as an IllegalStateException, falls back to UnknownErrorMapper and
 * yields UNKNOWN.
 */
package contacts

import mapper.ErrorMapper
import app.contacts.ErrorMapper as MapRemoteContactChangesErrorUseCase
import contact.model.ContactCheckResult
import app.network.errors.NetworkRequestException

class ContactChangesErrorMapper(
    private val mapRemoteContactChangesErrorUseCase: MapRemoteContactChangesErrorUseCase,
) : ErrorMapper<Throwable, ContactCheckResult.ErrorResult> {
    private val fallbackErrorMapper = UnknownErrorMapper()

    override fun map(from: Throwable): ContactCheckResult.ErrorResult {
        return when (from) {
            is NetworkRequestException.ServerErrorDetailsException -> mapRemoteContactChangesErrorUseCase.transform(from)
            else -> fallbackErrorMapper.map(from)
        }
    }
}
