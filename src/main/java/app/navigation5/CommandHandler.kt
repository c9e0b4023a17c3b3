/*
 * Runs navigation commands against the settings' NavController one at a time, in list order. Each
 * command is routed to a private method that builds a link, options or a pop. The last command
 * handled is remembered so that a repeated local navigation can be skipped. The default options
 * use bottom-sheet animations and single-top launches, and can also pop up to a graph. Subclasses
 * supply the result that is delivered when nothing is left to pop.
 */
package app.navigation5

import android.os.Parcelable
import androidx.core.net.toUri
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import app.navigation3.BundleConverter
import app.animation.BottomSheetDefaults

abstract class CommandHandler(private val settings: FullscreenNavigatorSettings) : Navigator {
    /**
     * This is written after every command. The duplicate check in navigateToLocal therefore only
     * compares against the command handled just before, even when that command came from an
     * earlier execute call.
     */
    @Volatile
    private var lastCommand: NavCommand? = null

    override fun execute(commands: List<NavCommand>) {
        commands.forEach { handleCommand(it) }
    }


    /** ----------------- Обработка команд ----------------- */
    private fun handleCommand(command: NavCommand) {
        when (command) {
            is NavCommand.GoBack -> popOrFinish()
            is NavCommand.BackToScreen -> popTo(command)
            is NavCommand.Finish -> setResult(command.result)
            is NavCommand.NavToGraph -> navigateToGraph(command)
            is NavCommand.NavLocal -> navigateToLocal(command)
            is NavCommand.NewRootChain -> navigateToNewRoot(command)
            is NavCommand.RestartFlow -> restartFlow(command)
        }


        lastCommand = command
    }


    private fun popOrFinish() {
        // popBackStack returns false when nothing could be popped; in that case the subclass's own
        // result is delivered instead.
        if (!settings.navController.popBackStack()) {
            finishWithResult()
        }
    }


    private fun popTo(command: NavCommand.BackToScreen) {
        // The pop is non-inclusive, so the screen with this id ends up on top.
        settings.navController.popBackStack(command.id, inclusive = false)
    }


    /** ----------------- Вспомогательные методы ----------------- */
    private fun createBaseNavOptions(backToId: Int? = null): NavOptions =
        NavOptions.Builder()
            .setEnterAnim(BottomSheetDefaults.enterAnim)
            .setExitAnim(BottomSheetDefaults.exitAnim)
            .setPopEnterAnim(BottomSheetDefaults.popEnterAnim)
            .setPopExitAnim(BottomSheetDefaults.popExitAnim)
            .setLaunchSingleTop(true)
            .apply { if (backToId != null) setPopUpTo(backToId, inclusive = true) }
            .build()


    /**
     * Walks parent links up to the outermost graph, whose id navigateToNewRoot pops up to.
     */
    private fun findRootGraph(): NavGraph? {
        var graph: NavGraph? = settings.navController.graph
        while (graph?.parent != null) graph = graph.parent
        return graph
    }


    /** ----------------- Навигация ----------------- */
    private fun navigateToGraph(command: NavCommand.NavToGraph) {
        // For example, rootLink "r" with arg "7" gives "r7"; a null arg leaves rootLink unchanged.
        val fullLink = command.rootLink.let { link -> command.arg?.let { link + it } ?: link }
        val finalOptions = command.navOptions ?: createBaseNavOptions()
        settings.navController.navigate(fullLink.toUri(), finalOptions)
        // After conversion to a Bundle, the arguments are copied into the entry that navigate has
        // just put on top.
        settings.navController.currentBackStackEntry?.savedStateHandle?.let { handle ->
            val bundle = BundleConverter.toBundle(command.args)
            bundle.keySet().forEach { key -> handle[key] = bundle.get(key) }
        }
    }


    private fun navigateToLocal(command: NavCommand.NavLocal) {
        // The same local navigation issued twice in a row is ignored while its destination is on top
        if (command == lastCommand && settings.navController.currentDestination?.id == command.id) return


        val finalOptions = command.navOptions ?: createBaseNavOptions()
        settings.navController.navigate(
            resId = command.id,
            args = command.bundle,
            navOptions = finalOptions
        )

        settings.navController.currentBackStackEntry?.savedStateHandle?.let { handle ->
            command.bundle?.keySet()?.forEach { key -> handle[key] = command.bundle[key] }
        }
    }


    private fun navigateToNewRoot(command: NavCommand.NewRootChain) {
        // The argument values are joined in map order with no separator, so values "a" and "b"
        // give rootLink + "ab"; null args add nothing.
        val linkWithArgs = command.rootLink + (command.args?.values?.joinToString("") ?: "")
        val rootGraph = findRootGraph() ?: return
        // The default options pop the root graph inclusively, which clears everything below the
        // new destination.
        val baseOptions = command.navOptions ?: createBaseNavOptions(rootGraph.id)
        settings.navController.navigate(linkWithArgs.toUri(), baseOptions)
        settings.navController.currentBackStackEntry?.savedStateHandle?.let { handle ->
            command.args?.forEach { (key, value) ->
                handle[key] = value
            }
        }
    }


    private fun restartFlow(command: NavCommand.RestartFlow) {
        val currentRoot = settings.navController.currentBackStackEntry?.destination?.parent
        // With neither given options nor a parent graph this is null, and navigateToGraph then
        // falls back to the defaults without popping.
        val restartOptions = command.navOptions ?: currentRoot?.let { createBaseNavOptions(it.id) }
        navigateToGraph(NavCommand.NavToGraph(rootLink = command.rootLink, navOptions = restartOptions))
    }


    private fun finishWithResult() {
        setResult(getResult())
    }


    protected abstract fun setResult(result: Parcelable)
    protected abstract fun getResult(): Parcelable
}
