/*
 * Derives a form id by hashing the session id and the current environment name, joined with a dot.
 */
package form.id

import app.environment.AppEnvironment
import app.text.utils.SessionId
import app.text.utils.toIdentityHash
import javax.inject.Inject

class FormIdGenerator @Inject constructor(
    private val sessionId: SessionId,
) {
    fun generate(): String = (sessionId.value + "." + AppEnvironment.current().name)
        .toIdentityHash()
}
