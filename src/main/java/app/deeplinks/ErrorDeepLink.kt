/*
 * Binds the error URI as a BottomRoute and inflates the NavigationIds.error graph freshly on every
 * call to createGraph.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.BottomRoute
import resources.NavigationIds

class ErrorDeepLink : BottomRoute {
    override val route: String
        get() = "sample-wallet://error"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.error)
    }

}
