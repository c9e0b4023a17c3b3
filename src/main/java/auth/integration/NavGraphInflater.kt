/*
 * Supplies the auth navigation graph through NavGraphProviderContract by inflating the auth_graph
 * resource with the caller's NavController, returning the graph without setting it on the
 * controller.
 */
package auth.integration

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import authnav.R
import feature.NavGraphProviderContract

/**
 * Inflates the auth navigation graph with the given navigation controller.
 * Implements NavGraphProviderContract.
 */
internal class NavGraphInflater : NavGraphProviderContract {

    override fun provideNavGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.auth_graph)
    }
}
