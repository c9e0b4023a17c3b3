/*
 * The diagnostics ("wizard settings") screen of the settings graph, as a route: create() gives
 * the marker that the flow's destinations keep it under.
 */
package app.help

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import app.navigation2.FeatureScreen
import resources.NavigationIds

object HelpScreen : FeatureScreen {
    override val route: String
        get() = "sample-wallet://usersettings/wizard"

    override fun createGraph(navController: NavController): NavGraph =
        navController.navInflater.inflate(NavigationIds.userSettings)

    fun create(): Class<*> = HelpScreen::class.java
}
