/*
 * The full-screen flow's router, which CommandQueueNavigator implements: each call becomes a batch
 * of NavCommand. Screens are named by the class they are registered under, by destination id or by
 * a built ScreenRoute; finish ends the flow with a result.
 */
package app.navigation5

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavOptions
import app.navigation2.ScreenRoute

interface Router : app.navigation2.Router {
    /** [arg] is appended to the screen's route; [args] go into the new entry's saved state. */
    fun navigateTo(
        key: Class<*>,
        arg: String? = null,
        navOptions: NavOptions? = null,
        args: Map<String, Any?> = emptyMap(),
    )

    fun navigateToLocal(id: Int, bundle: Bundle? = null, navOptions: NavOptions? = null)

    fun popBackStackTo(id: Int)

    /** Opens the screen as the new root, clearing the back stack. */
    fun navigateToDestination(key: Class<*>, args: Map<String, Any?> = emptyMap(), navOptions: NavOptions? = null)

    fun finish(result: Parcelable)

    fun navigateToScreenRoute(screenRoute: ScreenRoute)

    /** Opens the screen again in place of the flow that is now shown. */
    fun restartFlow(key: Class<*>, navOptions: NavOptions? = null)

    override fun navigate(route: Class<*>, args: Map<String, Any?>) = navigateTo(route, args = args)

    override fun navigateTo(screenRoute: ScreenRoute) = navigateToScreenRoute(screenRoute)

    fun navigate(id: Int, bundle: Bundle? = null, navOptions: NavOptions? = null) =
        navigateToLocal(id, bundle, navOptions)

    fun setResult(result: Parcelable) = finish(result)
}
