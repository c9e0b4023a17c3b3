/*
 * Maps any throwable, whatever its type or message, to an ErrorResult with reason UNKNOWN.
 */
package contacts

import mapper.ErrorMapper
import contact.model.ContactCheckResult

class UnknownErrorMapper: ErrorMapper<Throwable, ContactCheckResult.ErrorResult> {

    override fun map(from: Throwable): ContactCheckResult.ErrorResult {
        return ContactCheckResult.ErrorResult(ContactCheckResult.ErrorResult.ErrorReason.UNKNOWN)
    }
}
