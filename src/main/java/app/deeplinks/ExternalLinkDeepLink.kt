/*
 * Serves as an OverlayRoute whose route ends with an empty url query parameter, and inflates
 * NavigationIds.externalLink on each createGraph call.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.OverlayRoute
import resources.NavigationIds

class ExternalLinkDeepLink : OverlayRoute {
    override val route: String
        get() = "sample-wallet://external/link?url="

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.externalLink)
    }

}
