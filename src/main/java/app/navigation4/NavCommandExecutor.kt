/*
 * Carries out lists of NavigationCommand, one at a time and in order, against the NavController
 * and the sheet fragment found through BottomSheetNavigatorSettings. Link-based moves turn a root
 * link into a URI. Missing NavOptions fall back to built ones. Extras from createExtras share the
 * sheet container as a transition and pin its height, and popping to a screen sets that height
 * back to wrap content. Back on an empty stack and CloseSheet both dismiss the sheet.
 */
package app.navigation4

import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.navigation3.BundleConverter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NavCommandExecutor(
    private val settings: BottomSheetNavigatorSettings
) : CommandSink {

    companion object {

        private const val PAYMENT_TRANSITION = "paymentTransition"
    }

    override fun execute(commands: List<NavigationCommand>) {
        for (command in commands) {
            dispatch(command)
        }
    }

    private fun dispatch(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.Back -> {
                popBackStack2()
            }

            is NavigationCommand.CloseSheet -> {
                dismissBottomSheet()
            }

            is NavigationCommand.BackToScreen -> {
                popBackStackTo(command)
            }

            is NavigationCommand.NavToGraph -> {
                navigateToLink(command)
            }

            is NavigationCommand.NavLocal -> {
                navigateToLocal(command)
            }

            is NavigationCommand.NewRootChain -> {
                replaceRootChain(command)
            }

            is NavigationCommand.RestartFlow -> {
                restartFlow(command)
            }

            is NavigationCommand.DispatchResult -> {
                dispatchResult(command)
            }
        }
    }

    private fun popBackStack2() {
        // popBackStack returns false when nothing was popped, and then the whole sheet is
        // dismissed instead.
        val result = settings.navController.popBackStack()
        if (!result) {
            dismissOnEmptyStack()
        }
    }

    private fun popBackStackTo(command: NavigationCommand.BackToScreen) {
        // The container height goes back to wrap content before popping, so the earlier screen is
        // not held at the height pinned by createExtras.
        wrapSheetHeight()
        settings.navController.popBackStack(command.id, false)
    }

    private fun dismissBottomSheet() {
        (settings.navFragmentResolver() as BottomSheetDialogFragment).dismiss()
    }

    private fun buildNavOptions(
        popUpToId: Int? = null
    ): NavOptions {
        val navBuilder = NavOptions.Builder()

        if (popUpToId != null) {
            // inclusive=true also pops popUpToId itself, so passing a graph id here clears that
            // whole graph before the move.
            navBuilder.setPopUpTo(popUpToId, true)
        }

        return navBuilder.build()
    }

    private fun dispatchResult(command: NavigationCommand.DispatchResult) {
        settings.resultDispatcher.invoke(command.bottomSheetResult)
    }

    /**
     * Returns null, so navigation runs without a transition, when the sheet has no view yet or
     * holds no view with the container id.
     */
    private fun createExtras(): FragmentNavigator.Extras? {
        val navFragment = settings.navFragmentResolver() as BottomSheetDialogFragment
        val transitionContainer = navFragment.view?.findViewById<View>(
            settings.bottomSheetContainerId
        ) ?: return null

        val extras = FragmentNavigatorExtras(
            transitionContainer to PAYMENT_TRANSITION
        )

        // Replaces the container's height with its current pixel height. For example, a
        // WRAP_CONTENT sheet now 600 px tall stays fixed at 600 until wrapSheetHeight sets
        // WRAP_CONTENT again.
        transitionContainer.layoutParams.apply {
            height = transitionContainer.height
            transitionContainer.layoutParams = this
        }
        return extras
    }

    private fun findRootGraph(): NavGraph? {
        val navController = settings.navController

        var rootGraph: NavGraph? = navController.graph

        while (rootGraph?.parent != null) {
            rootGraph = rootGraph.parent
        }

        return rootGraph
    }

    private fun navigateToLink(command: NavigationCommand.NavToGraph) {

        // rootLink and arg are joined with no separator; for example, 'card/' and '42' give
        // 'card/42'.
        val navDeepLink = buildString {
            append(command.rootLink)
            if (command.arg != null) append(command.arg)
        }

        val extras = createExtras()
        val navOptions = command.navOptions ?: buildNavOptions()

        settings.navController.navigate(navDeepLink.toUri(), navOptions, extras)

        // Read after navigate, so this is the entry just created. Each args value is copied into
        // its SavedStateHandle under the same key, and below the same args are also put into its
        // arguments bundle.
        val bSE: NavBackStackEntry? = settings.navController.currentBackStackEntry
        if (bSE != null) {
            bSE.savedStateHandle?.let {
                val bundleState = BundleConverter.toBundle(command.args)
                for (key in bundleState.keySet()) {
                    val value = bundleState[key]
                    it[key] = value
                }
            }
        }

        val bSEE: NavBackStackEntry? = settings.navController.currentBackStackEntry

        if (bSEE != null) {
            bSEE.arguments?.putAll(BundleConverter.toBundle(command.args))
        }
    }

    private fun navigateToLocal(
        command: NavigationCommand.NavLocal
    ) {
        val extras = createExtras()

        settings.navController.navigate(
            command.id,
            command.bundle,
            command.navOptions,
            extras
        )
    }

    private fun replaceRootChain(command: NavigationCommand.NewRootChain) {
        // Every args value is appended in the map's iteration order, with no keys or separators;
        // for example, link 'a/' with values '1' and '2' becomes 'a/12'.
        val navDeepLink = buildString {
            append(command.rootLink)
            if (command.args.isNotEmpty()) {
                command.args.values.forEach { append(it) }
            }
        }

        val extras = createExtras()
        val rootGraph = findRootGraph()

        if (rootGraph != null) {
            // The default options pop the outermost graph inclusively, so the linked destination
            // starts a fresh stack.
            val navOptionsBuilder = command.navOptions ?: buildNavOptions(rootGraph.id)

            settings.navController.navigate(
                navDeepLink.toUri(), navOptionsBuilder, extras
            )
        }
    }

    private fun dismissOnEmptyStack() {
        dismissBottomSheet()
    }

    /**
     * Sets the container back to WRAP_CONTENT and reassigns layoutParams so the view lays itself
     * out again. Does nothing if the view or the container is missing.
     */
    private fun wrapSheetHeight() {
        val navFragment = settings.navFragmentResolver() as BottomSheetDialogFragment

        navFragment.view?.apply {
            val transitionContainer = this.findViewById<View>(
                settings.bottomSheetContainerId
            )

            transitionContainer?.apply {

                transitionContainer.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    transitionContainer.layoutParams = this
                }
            }
        }
    }

    private fun restartFlow(command: NavigationCommand.RestartFlow) {
        // The parent graph of the current destination is the flow to restart. Unless the command
        // brings its own options, that graph is popped inclusively before navigating to rootLink
        // again.
        val startDest = settings.navController.currentBackStackEntry?.destination?.parent
        var popUpToOptions: NavOptions? = null

        if (startDest != null) {
            popUpToOptions = buildNavOptions(startDest.id)
        }
        val optionsToUse = command.navOptions ?: popUpToOptions

        navigateToLink(
            NavigationCommand.NavToGraph(command.rootLink, navOptions = optionsToUse)
        )
    }
}
