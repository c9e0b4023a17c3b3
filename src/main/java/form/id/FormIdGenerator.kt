/*
 * Derives a form id by hashing the session id and the environment name, joined with a dot.
 */
package form.id

import app.environment.PayEnvironment
import app.text.utils.SessionId
import app.text.utils.toIdentityHash
import javax.inject.Inject

class FormIdGenerator @Inject constructor(
    private val sessionId: SessionId,
    private val environment: PayEnvironment,
) {
    fun generate(): String = (sessionId.value + "." + environment.name)
        .toIdentityHash()
}
