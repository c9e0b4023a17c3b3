/*
 * Serves as a DialogRoute for the card-experiment return URI, which ends in a slash, and inflates
 * NavigationIds.cardExperimentReturn on each createGraph call.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.DialogRoute
import resources.NavigationIds

class CardExperimentReturnDeepLink : DialogRoute {

    override val route: String
        get() = "sample-wallet://card/experiment/return/"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.cardExperimentReturn)
    }

}
