/*
 * Maps the add-card URI to the graph inflated from NavigationIds.addCard, and builds a fresh graph
 * on every createGraph call.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.AddCardRoute
import resources.NavigationIds

class AddCardDeepLink : AddCardRoute {
    override val route: String
        get() = "sample-wallet://add/card"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.addCard)
    }

}
