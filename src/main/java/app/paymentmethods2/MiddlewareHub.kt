/*
 * Starts every SyncEffect inside one lazily launched coroutine, so cancelling that job stops them
 * all.
 */
package app.paymentmethods2

import app.coroutines.ScopeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MiddlewareHub(
    private val coroutineScopes: ScopeProvider,
    private val middlewares: Set<SyncEffect>
) : MiddlewareBinder {

    /**
     * Launched on first access, whether through getJob or cancel.
     */
    private val scopeJob by lazy {
        coroutineScopes.scope.launch {
            for (middleware in middlewares) { middleware.start(this) }
        }
    }

    override fun cancel() { scopeJob.cancel() }

    override fun getJob(): Job = scopeJob
}
