/*
 * Checks that a login survives a new session store built over the same shared preferences, and
 * that logout clears it for good. Each restart builds a new memory cache, so a token seen after a
 * restart can only come from the preferences-backed file cache.
 */
package auth2

import android.content.Context
import app.auth.AuthState
import app.auth.OAuthToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthSessionTest {

    /**
     * These are the Robolectric application's private "auth" preferences, shared by every store
     * that restart() builds within the test.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE)

    // A fresh memory cache over the same preferences, as after the app restarts.
    private fun restart() = AuthSessionStore(AuthTokenRepositoryImpl(AuthTokenMemoryCache(), AuthTokenFileCache(prefs)))

    @Test
    fun `the token outlives a restart, and signing out forgets it`() = runBlocking {
        val session = restart()
        // With empty preferences, a new store reports Unauthorized.
        assertEquals(AuthState.Unauthorized, session.currentAuthState())

        session.login(OAuthToken("token-ivan"))
        assertEquals("token-ivan", session.getToken())
        val restarted = restart()
        // The state is read straight from authState.value after construction, so the store is
        // expected to load the saved token when it is built.
        assertEquals(AuthState.Authorized(OAuthToken("token-ivan")), restarted.authState.value)

        restarted.logout()
        assertEquals(false, restarted.isAuthorized())
        // One more restart is still Unauthorized, so logout must have removed the saved token as
        // well as the cached one.
        assertEquals(AuthState.Unauthorized, restart().currentAuthState())
    }
}
