/*
 * Binds the cashback URI as a FlowRoute and inflates the NavigationIds.cashback graph freshly on
 * every call to createGraph.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.FlowRoute
import resources.NavigationIds

class CashbackDeepLink : FlowRoute {
    override val route: String
        get() = "sample-wallet://cashback"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.cashback)
    }

}
