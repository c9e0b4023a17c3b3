/*
 * Builds the two navigator implementations from a scope provider and a destination map, and
 * exposes each under its interfaces by returning the same instance upcast. NavigationDispatcher
 * serves as both NavigationController and Session, and CommandQueueNavigator serves as both
 * NavigationController and Router.
 */
package app.urlflow.di

import app.navigation2.NavigationController
import app.navigation4.NavigationDispatcher
import app.navigation4.Session
import app.navigation5.CommandQueueNavigator
import app.navigation5.Router
import app.coroutines.ScopeProvider

public class FlowComponentModule {
    public fun bindFlowDelegate(impl: NavigationDispatcher): NavigationController {
        return impl
    }

    public fun bindFlowRepository(impl: NavigationDispatcher): Session {
        return impl
    }

    /**
     * Each call constructs a new dispatcher, while the bind methods only pass an existing instance
     * through.
     */
    public fun createFlowComponent(
        coroutineScopes: ScopeProvider,
        destination: Map<*, *>
    ): NavigationDispatcher {
        return NavigationDispatcher(coroutineScopes, destination)
    }

    public fun bindFlowDelegateImpl(impl: CommandQueueNavigator): NavigationController {
        return impl
    }

    public fun bindSplitFlow(impl: CommandQueueNavigator): Router {
        return impl
    }

    public fun createSplitFlowComponent(
        coroutineScopes: ScopeProvider,
        destination: Map<*, *>
    ): CommandQueueNavigator {
        return CommandQueueNavigator(coroutineScopes, destination)
    }
}
