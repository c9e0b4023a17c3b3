/*
 * Drives a MiddlewareBinder from lifecycle callbacks: start calls bind and stop calls unbind.
 */
package lifecycle

import component.LifecycleCallbacks
import app.paymentmethods2.MiddlewareBinder
import java.util.concurrent.atomic.AtomicBoolean

class BinderLifecycle(private val middlewareBinder: MiddlewareBinder) : LifecycleCallbacks {
    private val started = AtomicBoolean(false)
    private val startActions = listOf(middlewareBinder::bind)
    private val stopActions = listOf(middlewareBinder::unbind)

    override fun stop() {
        stopActions.forEach { it() }
    }

    override fun start() {
        // Only the first start ever binds, even across threads; started is never reset, so a start
        // after stop does not bind again.
        if (started.compareAndSet(false, true)) {
            startActions.forEach { it() }
        }
    }
}
