/*
 * Starts the auth feature by navigating to the auth screen through a deep-link route. The same
 * enter and exit animations are used going forward and coming back. It then returns the auth event
 * stream to the caller.
 */
package pay.auth

import androidx.navigation.NavOptions
import app.navigation2.ScreenRoute
import app.navigation5.Router
import app.store.AuthFeature
import authevents.InternalAuthEventsObserver
import kotlinx.coroutines.flow.Flow
import login.AuthResult
import resources.AnimIds

internal class AuthFlowStarter(
    private val router: Router,
    private val internalAuthEventsObserver: InternalAuthEventsObserver,
) : AuthFeature {

    /** The sign-in state lives in the session store, which keeps itself current. */
    override fun update() = Unit

    override fun start(): Flow<AuthResult> {
        router.navigateTo(
            ScreenRoute(
                route = "yandex-pay://auth/fragment",
                navOptions = NavOptions.Builder()
                    .setEnterAnim(AnimIds.ENTER)
                    .setExitAnim(AnimIds.EXIT)
                    .setPopEnterAnim(AnimIds.ENTER)
                    .setPopExitAnim(AnimIds.EXIT)
                    .build(),
            )
        )

        // This is returned only after navigation is requested, so the caller observes the events
        // that the opened screen reports.
        return internalAuthEventsObserver.flow()
    }

    companion object
}
