/*
 * What the backend error screen shows: the id of the session that failed, for support.
 */
package payment.backenderror

import app.text.utils.SessionId

data class BackendErrorUiState(
    val sessionId: SessionId,
)
