/*
 * Persists one token string in SharedPreferences under a fixed key, and wraps it back into
 * OAuthToken on read.
 */
package auth2

import android.content.SharedPreferences
import androidx.core.content.edit
import app.auth.OAuthToken

class AuthTokenFileCache(private val sharedPreferences: SharedPreferences) {

    fun getToken(): OAuthToken? {
        // A missing key yields null here, so getToken returns null rather than a token wrapping an
        // empty value.
        return sharedPreferences.getString(TOKEN_KEY, null)?.let { token ->
            OAuthToken(token)
        }
    }

    fun saveToken(value: OAuthToken) {
        sharedPreferences.edit {
            putString(TOKEN_KEY, value.value)
        }
    }

    fun clearToken() {
        sharedPreferences.edit {
            remove(TOKEN_KEY)
        }
    }

    private companion object {
        private const val TOKEN_KEY = "AUTH_TOKEN"
    }
}
