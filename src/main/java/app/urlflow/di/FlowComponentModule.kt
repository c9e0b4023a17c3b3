/*
 * Builds the two navigator implementations from a scope provider and a destination map, and
 * exposes each under its interfaces by returning the same instance upcast. NavigationDispatcher
 * serves as both NavigatorHolder and Session, and CommandQueueNavigator serves as both
 * NavigatorHolder and Router.
 */
package app.urlflow.di

import app.navigation2.FeatureScreen
import app.navigation2.NavigatorHolder
import app.navigation4.NavigationDispatcher
import app.navigation4.Session
import app.navigation5.CommandQueueNavigator
import app.navigation5.Navigator
import app.navigation5.Router
import app.coroutines.ScopeProvider

internal class FlowComponentModule {
    public fun bindFlowDelegate(impl: NavigationDispatcher): NavigatorHolder<Any> {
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
        destination: Map<Class<*>, FeatureScreen>
    ): NavigationDispatcher {
        return NavigationDispatcher(coroutineScopes, destination)
    }

    public fun bindFlowDelegateImpl(impl: CommandQueueNavigator): NavigatorHolder<Navigator> {
        return impl
    }

    public fun bindSplitFlow(impl: CommandQueueNavigator): Router {
        return impl
    }

    public fun createSplitFlowComponent(
        coroutineScopes: ScopeProvider,
        destination: Map<Class<*>, FeatureScreen>
    ): CommandQueueNavigator {
        return CommandQueueNavigator(coroutineScopes, destination)
    }
}
