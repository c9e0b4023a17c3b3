/*
 * A feature that brings its own navigation graph into the nav host's graph.
 */
package feature

import androidx.navigation.NavController
import androidx.navigation.NavGraph

interface NavGraphProviderContract {
    fun provideNavGraph(navController: NavController): NavGraph
}
