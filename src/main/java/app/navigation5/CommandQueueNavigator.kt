/*
 * Turns router calls into navigation commands and passes them to whichever Navigator is attached,
 * launching a coroutine in the provided scope for each call. Screen classes are looked up in the
 * destination map, and calls with an unknown class do nothing. Commands issued while no navigator
 * is attached are held and replayed in order once setNavigator is called.
 */
package app.navigation5

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavOptions
import app.navigation2.FeatureScreen
import app.navigation2.NavigatorHolder
import app.navigation2.ScreenRoute
import app.coroutines.ScopeProvider
import kotlinx.coroutines.launch

class CommandQueueNavigator(
    private val coroutineScopes: ScopeProvider,
    private val destination: Map<Class<*>, FeatureScreen>
) : Router, NavigatorHolder<Navigator> {
    private var navigator: Navigator? = null
    /**
     * Each entry is one batch of commands, kept in arrival order.
     */
    private val pendingCommands = mutableListOf<List<NavCommand>>()


    override fun navigateTo(key: Class<*>, arg: String?, navOptions: NavOptions?, args: Map<String, Any?>) {
        val screen = destination[key] ?: return
        launchCommands(listOf(NavCommand.NavToGraph(rootLink = screen.route, arg = arg, navOptions = navOptions, args = args)))
    }


    override fun navigateToLocal(id: Int, bundle: Bundle?, navOptions: NavOptions?) {
        launchCommands(listOf(NavCommand.NavLocal(id, bundle, navOptions)))
    }


    override fun popBackStackTo(id: Int) {
        launchCommands(listOf(NavCommand.BackToScreen(id)))
    }


    override fun navigateToDestination(key: Class<*>, args: Map<String, Any?>, navOptions: NavOptions?) {
        val screen = destination[key] ?: return
        launchCommands(listOf(NavCommand.NewRootChain(rootLink = screen.route, args = args, navOptions = navOptions)))
    }


    override fun finish(result: Parcelable) {
        launchCommands(listOf(NavCommand.Finish(result)))
    }


    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        // The stored batches run on the new navigator in the order they arrived, and then the
        // queue is emptied.
        pendingCommands.forEach { dispatch(it) }
        pendingCommands.clear()
    }


    override fun goBack() {
        launchCommands(listOf(NavCommand.GoBack))
    }


    override fun navigateToScreenRoute(screenRoute: ScreenRoute) {
        launchCommands(listOf(NavCommand.NavToGraph(rootLink = screenRoute.route, navOptions = screenRoute.navOptions, args = screenRoute.args)))
    }


    override fun restartFlow(key: Class<*>, navOptions: NavOptions?) {
        val screen = destination[key] ?: return
        launchCommands(listOf(NavCommand.RestartFlow(rootLink = screen.route, navOptions = navOptions)))
    }


    /**
     * After this, new commands queue up until a navigator is set again.
     */
    override fun unbindNavigator() { navigator = null }


    private fun launchCommands(commands: List<NavCommand>) {
        // Dispatch happens inside the launched coroutine, so the command is handled when the scope
        // runs it rather than during this call.
        coroutineScopes.scope.launch { dispatch(commands) }
    }


    // Commands are queued while no navigator is attached
    private fun dispatch(commands: List<NavCommand>) {
        navigator?.let { it.execute(commands) } ?: pendingCommands.add(commands)
    }
}
