/*
 * Holds one token in memory; @Volatile makes a write visible to reads on other threads.
 */
package auth2

import app.auth.OAuthToken

class AuthTokenMemoryCache {

    @Volatile
    private var token: OAuthToken? = null

    fun getToken(): OAuthToken? = token

    fun setToken(value: OAuthToken) {
        this.token = value
    }

    fun clearToken() {
        token = null
    }
}
