/*
 * Backs a CoroutineCache bound to the app scope from ScopeProvider; fetching a value for a token
 * resolves to the result of GetUserDetailsUseCase.
 */
package app.userdetails

import app.auth.OAuthToken
import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import app.usecase.GetUserDetailsUseCase

class UserDetailsViewModel(
    private val scopes: ScopeProvider,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
) : CoroutineCache(scopes.getAppScope()) {

    override suspend fun fetchFromSource(token: OAuthToken): Any? {
        return loadUserDetails(token.value)
    }

    protected suspend fun loadUserDetails(value: String): Any? {
        // The use case takes no input here, so it runs with Unit.
        return getUserDetailsUseCase.execute(Unit)
    }
}
