/*
 * Gives the navigation host its graph by inflating one fixed graph resource with the controller's
 * own inflater.
 */
package navigation.di

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import feature.NavGraphProviderContract
import res.NavGraphResource

class NavGraphProvider : NavGraphProviderContract {
    /**
     * Every call inflates and returns a new graph object from the resource.
     */
    override fun provideNavGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavGraphResource.graph)
    }
}
