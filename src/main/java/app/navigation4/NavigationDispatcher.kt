/*
 * Turns each navigation request into one batch of NavigationCommand values and hands the batch to
 * the bound CommandSink. Every public method builds its batch and passes it to enqueue, which
 * reads the navigator field only when the launched coroutine runs, not when the request is made.
 * attachNavigator and unbindNavigator are the only writers of that field, and attachNavigator also
 * drains pendingBatches. The key-based methods resolve a screen class through the destination map
 * first and drop the request without any command when the class has no entry.
 */
package app.navigation4

import android.os.Bundle
import androidx.navigation.NavOptions
import app.coroutines.ScopeProvider
import app.navigation2.FeatureScreen
import app.navigation2.NavigatorHolder
import app.navigation2.ScreenRoute
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import kotlinx.coroutines.launch

/**
 * Relays [NavigationCommand] batches to whichever [CommandSink] is currently bound.
 *
 * Batches issued while no [CommandSink] is bound are buffered in order and delivered
 * when one attaches via [attachNavigator].
 *
 * Every batch is dispatched from [ScopeProvider.mainScope].
 */
internal class NavigationDispatcher(
    private val coroutineScopes: ScopeProvider,
    /** Screen-class > screen lookups used by the key-based navigation methods. */
    private val destination: Map<Class<*>, FeatureScreen>,
) : Session, NavigatorHolder<Any> {

    /**
     * Each element is one whole batch, so commands issued together, such as a result and the sheet
     * close, always reach a sink side by side and in their original order.
     */
    private val pendingBatches = mutableListOf<List<NavigationCommand>>()
    private var navigator: CommandSink? = null

    override fun navigateToRoute(
        key: Class<*>,
        argument: String?,
        navOptions: NavOptions?,
        routeParams: Map<String, Any?>,
    ) {
        // An unregistered key ends the call here: nothing is enqueued and no error is raised.
        val destination = destination[key] ?: return
        enqueue(
            listOf(
                NavigationCommand.NavToGraph(
                    rootLink = destination.route,
                    arg = argument,
                    navOptions = navOptions,
                    args = routeParams,
                ),
            ),
        )
    }

    override fun navigateToActionId(actionId: Int, destArgs: Bundle?, navOptions: NavOptions?) {
        enqueue(listOf(NavigationCommand.NavLocal(actionId, destArgs, navOptions)))
    }

    /**
     * The given actionId is passed unchanged as the target screen of BackToScreen.
     */
    override fun popUpTo(actionId: Int) {
        enqueue(listOf(NavigationCommand.BackToScreen(actionId)))
    }

    override fun navigateToDestination(
        key: Class<*>,
        routeParams: Map<String, Any?>,
        navOptions: NavOptions?,
    ) {
        // This method forwards routeParams as the args of the new root chain.
        val destination = destination[key] ?: return
        enqueue(
            listOf(
                NavigationCommand.NewRootChain(
                    rootLink = destination.route,
                    args = routeParams,
                    navOptions = navOptions,
                ),
            ),
        )
    }

    /**
     * Both commands share one batch, so a sink that attaches later still receives them together
     * rather than split across the flush.
     */
    override fun returnResult(result: BottomSheetResult) {
        // The result is delivered before the sheet is closed.
        enqueue(
            listOf(
                NavigationCommand.DispatchResult(result),
                NavigationCommand.CloseSheet,
            ),
        )
    }

    override fun goBack() {
        enqueue(listOf(NavigationCommand.Back))
    }

    override fun navigateToScreen(screenRoute: ScreenRoute) {
        enqueue(
            listOf(
                NavigationCommand.NavToGraph(
                    rootLink = screenRoute.route,
                    navOptions = screenRoute.navOptions,
                    args = screenRoute.args,
                ),
            ),
        )
    }

    override fun navigateReplace(key: Class<*>, navOptions: NavOptions?) {
        val destination = destination[key] ?: return
        enqueue(
            listOf(
                NavigationCommand.RestartFlow(
                    rootLink = destination.route,
                    navOptions = navOptions,
                ),
            ),
        )
    }

    /**
     * A single CloseSheet command is enqueued, the same command returnResult sends after its
     * result.
     */
    override fun popToRoot() {
        // Bottom-sheet semantics: closing the sheet is the "pop to root" abstraction.
        enqueue(listOf(NavigationCommand.CloseSheet))
    }

    /**
     * Type-erased binder: the argument must be a [CommandSink]; any other type fails at the cast.
     */
    override fun setNavigator(navigator: Any) {
        attachNavigator(navigator as CommandSink)
    }

    /**
     * Unbinds the current navigator; later batches are buffered until one attaches again.
     */
    override fun unbindNavigator() {
        navigator = null
    }

    /**
     * Binds [navigator] and flushes the batches buffered before it attached, in order.
     */
    fun attachNavigator(navigator: CommandSink) {
        this.navigator = navigator
        // The flush runs synchronously on the caller's thread; clearing afterwards means each
        // buffered batch is delivered exactly once, to this navigator.
        pendingBatches.forEach { navigator.execute(it) }
        pendingBatches.clear()
    }

    private fun enqueue(commands: List<NavigationCommand>) {
        coroutineScopes.mainScope.launch {
            // Because the field is read inside the coroutine, a navigator attached after the
            // request but before the coroutine runs receives the batch directly instead of through
            // the buffer.
            val current = navigator
            if (current != null) {
                current.execute(commands)
            } else {
                // Not bound yet — hold until a navigator attaches.
                pendingBatches.add(commands)
            }
        }
    }
}
