/*
 * Registers the bottom-sheet navigation URI as a TabRoute whose graph is inflated from
 * NavigationIds.bottomSheet on every createGraph call.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.TabRoute
import resources.NavigationIds

class BottomSheetDeepLink : TabRoute {
    override val route: String
        get() = "sample-wallet://bottomsheet/nav"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.bottomSheet)
    }

}
