/*
 * A background job of the flow that keeps some data in step with the session while it runs.
 */
package app.paymentmethods2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface SyncEffect {
    fun start(scope: CoroutineScope): Job
}
