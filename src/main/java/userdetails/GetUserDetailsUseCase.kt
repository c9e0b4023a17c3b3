/*
 * The signed-in user's details as they change: loaded for each signed-in account, null while no
 * one is signed in or when they can't be loaded.
 */
package userdetails

import app.auth.AuthState
import app.coroutines.CoroutineDispatchers
import app.usecase3.DispatchedFlowUseCase
import app.userdetails.UserDetailsViewModel
import app.util.awaitOrNull
import auth2.AuthSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import user.profile.UserDetails

internal class GetUserDetailsUseCase(
    dispatchers: CoroutineDispatchers,
    private val authSession: AuthSession,
    private val userDetailsRepository: UserDetailsViewModel,
) : DispatchedFlowUseCase<Unit, UserDetails?>(dispatchers.io) {

    override fun buildFlow(params: Unit): Flow<UserDetails?> = authSession.authState.map { state ->
        (state as? AuthState.Authorized)?.let { userDetailsRepository.getData(it.token).awaitOrNull() }
    }
}
