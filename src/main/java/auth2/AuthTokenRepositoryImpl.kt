/*
 * Puts a memory cache in front of the file cache: reads check memory first and fall back to the
 * file, while saves and clears update both layers.
 */
package auth2

import app.auth.OAuthToken

class AuthTokenRepositoryImpl(
    private val authTokenMemoryCache: AuthTokenMemoryCache,
    private val authTokenFileCache: AuthTokenFileCache
) : AuthTokenRepository {

    override fun getToken(): OAuthToken? {
        val memoryToken = authTokenMemoryCache.getToken()
        if (memoryToken != null) {
            return memoryToken
        }

        // A file hit is copied into memory, so later reads skip SharedPreferences.
        return authTokenFileCache.getToken()?.also { fileToken ->
            authTokenMemoryCache.setToken(fileToken)
        }
    }

    override fun saveToken(token: OAuthToken) {
        authTokenMemoryCache.setToken(token)
        authTokenFileCache.saveToken(token)
    }

    override fun clearToken() {
        authTokenMemoryCache.clearToken()
        authTokenFileCache.clearToken()
    }
}
