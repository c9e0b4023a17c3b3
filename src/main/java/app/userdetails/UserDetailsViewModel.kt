/*
 * Backs a CoroutineCache bound to the app scope from ScopeProvider; fetching a value for a token
 * resolves to the result of GetUserDetailsUseCase.
 */
package app.userdetails

import app.auth.OAuthToken
import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import data.remote.RemoteDrawableRepository as GetUserDetailsUseCase
import user.profile.UserDetails

internal class UserDetailsViewModel(
    private val scopes: ScopeProvider,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
) : CoroutineCache<OAuthToken, UserDetails>(scopes.appScope) {

    override suspend fun fetchFromSource(token: OAuthToken): Result<UserDetails> {
        return loadUserDetails(token.value)
    }

    protected suspend fun loadUserDetails(value: String): Result<UserDetails> {
        // The use case takes no input here, so it runs with Unit.
        return getUserDetailsUseCase.run(Unit)
    }
}
