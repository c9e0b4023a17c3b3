/*
 * Supplies a StoreConfig by taking a scope from the ScopeProvider once at construction and using
 * the default dispatcher from CoroutineDispatchers.
 */
package app.state2

import app.coroutines.CoroutineDispatchers
import app.coroutines.ScopeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

public class CoroutineScopeProvider(
    coroutineScopes: ScopeProvider,
    coroutineDispatchers: CoroutineDispatchers,
) : StoreConfig {
    override val scope: CoroutineScope = coroutineScopes.scope
    override val dispatcher: CoroutineDispatcher = coroutineDispatchers.default
}
