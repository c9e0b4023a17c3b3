/*
 * Contract for a navigable feature that names its route and builds its NavGraph from a
 * NavController.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

interface FeatureScreen {
    val route: String
    fun createGraph(navController: NavController): NavGraph
    
    /**
     * Defaults to the screen's own route, no NavOptions and no arguments.
     */
    fun createFeatureScreen(
        route: String = this.route,
        navOptions: NavOptions? = null,
        args: Map<String, Any?> = emptyMap(),
    ): ScreenRoute {
        return ScreenRoute(
            route = route,
            navOptions = navOptions,
            args = args,
        )
    }
}
