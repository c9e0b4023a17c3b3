/*
 * Stores the user's OAuth token across app runs.
 */
package auth2

import app.auth.OAuthToken

interface AuthTokenRepository {
    fun getToken(): OAuthToken?

    fun saveToken(token: OAuthToken)

    fun clearToken()
}
