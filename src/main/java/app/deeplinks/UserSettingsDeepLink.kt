/*
 * Binds the user-settings URI as a ModalRoute and inflates the NavigationIds.userSettings graph
 * freshly on every createGraph call.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.ModalRoute
import resources.NavigationIds

class UserSettingsDeepLink : ModalRoute {
    override val route: String
        get() = "sample-wallet://usersettings"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.userSettings)
    }
}
