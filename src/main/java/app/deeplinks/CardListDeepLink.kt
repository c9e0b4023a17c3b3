/*
 * Serves as a SheetRoute for the card-list URI, inflating the NavigationIds.cardList graph anew on
 * every call to createGraph.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import navigation.SheetRoute
import resources.NavigationIds

class CardListDeepLink : SheetRoute {
    override val route: String
        get() = "sample-wallet://card/list"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.cardList)
    }
}
