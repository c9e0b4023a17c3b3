/*
 * Binds the split-info URI as a WebRoute and inflates the NavigationIds.splitInfo graph freshly on
 * every call to createGraph.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.WebRoute
import resources.NavigationIds

class SplitInfoDeepLink : WebRoute {
    override val route: String
        get() = "sample-wallet://split/info"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.splitInfo)
    }

}
