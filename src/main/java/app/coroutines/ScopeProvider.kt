/*
 * The long-lived coroutine scopes: appScope outlives every screen (caches, background syncs),
 * mainScope runs on the main thread (navigation, stores); scope is the main one.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

class ScopeProvider(
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    val mainScope: CoroutineScope = MainScope(),
) {
    val scope: CoroutineScope get() = mainScope
}
