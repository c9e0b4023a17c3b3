/*
 * Builds the navigation graph inside a router view model that starts from an empty NavHostState.
 * installGraph inflates the base graph, adds a subgraph from each feature screen and each graph
 * provider, and sets it with the nested arguments read from the view model's SavedStateHandle. It
 * then jumps to any saved start route or destination id, and copies those nested arguments into
 * the saved state of the entry that ends up current.
 */
package ui.navigation

import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import feature.NavGraphProviderContract
import app.navhost.R
import app.navigation2.FeatureScreen
import app.navigation2.NavigatorHolder
import app.navigation4.CommandSink as BottomSheetNavigator
import app.navigation4.Session as NavRouter
import app.screen.ScreenApi.ScreenDependencies
import app.state2.StoreConfig
import ui.mvi.RouterViewModel

class AppNavHost(
    router: NavRouter,
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    private val navigatorHolder: NavigatorHolder<BottomSheetNavigator>,
    private val destinations: Map<Class<*>, @JvmSuppressWildcards FeatureScreen>,
    private val featureNavigationProvider: Set<@JvmSuppressWildcards NavGraphProviderContract>,
) : RouterViewModel<NavHostState, NavHostEffect>(
    initialState = NavHostState(),
    storeConfig = storeConfig,
    router = router
) {
    /**
     * Pops everything up to and including the graph's start destination, so a redirect leaves its
     * target as the only entry: a stack of [start] becomes [target].
     */
    private fun createNavOptions(navController: NavController) = NavOptions.Builder()
        .setPopUpTo(navController.graph.startDestinationId, true)
        .build()

    @Suppress("DEPRECATION")
    private fun getNestedArgs(): Bundle =
        savedStateHandle.get<Bundle>(NAV_GRAPH_KEY) ?: Bundle()

    fun installGraph(navController: NavController) {
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        destinations.forEach { graph.addDestination(it.value.createGraph(navController)) }
        featureNavigationProvider.forEach {
            graph.addDestination(it.provideNavGraph(navController))
        }
        navController.setGraph(graph, getNestedArgs())

        // When both a route and an id are saved, both navigations run, and the id navigation runs
        // last.
        savedStateHandle.get<String>(START_DESTINATION_ROUTE_KEY)?.let {
            navController.navigate(it.toUri(), createNavOptions(navController))
        }
        savedStateHandle.get<Int>(START_DESTINATION_ID_KEY)?.let {
            navController.navigate(it, null, createNavOptions(navController))
        }

        // путь для переноса данных в UI слой из нав графа, где они были получены как аргументы нав графа
        navController.currentBackStackEntry?.savedStateHandle?.let { savedState ->
            val args = getNestedArgs()
            // Copies every key of the nested Bundle into the current entry's SavedStateHandle,
            // replacing any value already stored under the same key. This runs after the
            // redirects, so it targets the destination left current, and it copies nothing when
            // the back stack is empty.
            args.keySet().forEach {
                savedState[it] = args.get(it)
            }
        }
    }

    fun attachBottomSheetNavigator(bottomSheetNavigator: BottomSheetNavigator) {
        navigatorHolder.setNavigator(bottomSheetNavigator)
    }

    interface NavHostDependencies : ScreenDependencies

    companion object {
        private const val NAV_GRAPH_KEY = "nested_args_key"
        private const val START_DESTINATION_ROUTE_KEY = "start_route"
        private const val START_DESTINATION_ID_KEY = "start_destination_id"
    }
}
