/*
 * Binds the cart URI as a FlowRoute and inflates the NavigationIds.cart graph freshly on every
 * call to createGraph.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.FlowRoute
import resources.NavigationIds

class CartDeepLink : FlowRoute {
    override val route: String
        get() = "sample-wallet://cart"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.cart)
    }

}
