/*
 * Opens a screen inside the tab flow by navigating to TabRoute with two arguments: the screen's
 * route string under start_route, and its arguments converted into a Bundle under nested_args_key.
 */
package navigation.bottomsheet

import android.os.Bundle
import androidx.navigation.NavType
import app.navigation2.Router
import app.navigation2.ScreenRoute
import app.navigation3.BundleConverter
import app.navigation3.NavigationArg as NavigationArgument
import navigation.TabRoute

/**
 * Navigates to the tab flow, passing [screenRoute] as its start route
 * and the route's arguments packed into a [Bundle].
 *
 * @param screenRoute The target screen route within the nested flow.
 */
internal fun Router.navigateToNestedRoute(
    screenRoute: ScreenRoute,
) {
    // The Bundle argument is typed as NavType.ParcelableType(Bundle), so all of the screen's
    // arguments travel as one parcelable value under a single key.
    val args: Map<String, NavigationArgument> = mapOf(
        "start_route" to BundleConverter.stringValue(screenRoute.route),
        "nested_args_key" to NavigationArgument(
            NavType.ParcelableType(Bundle::class.java),
            BundleConverter.toBundle(screenRoute.args)
        )
    )
    navigate(
        route = TabRoute::class.java,
        args = args
    )
}
