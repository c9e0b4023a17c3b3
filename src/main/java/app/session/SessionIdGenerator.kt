/*
 * Makes the id of a new payment session, unique per session.
 */
package app.session

import app.text.utils.SessionId
import java.util.UUID

class SessionIdGenerator {
    fun generate(): SessionId = SessionId(UUID.randomUUID().toString())
}
