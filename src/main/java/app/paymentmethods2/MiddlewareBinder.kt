/*
 * Holds the one job that runs the flow's sync effects.
 */
package app.paymentmethods2

import kotlinx.coroutines.Job

interface MiddlewareBinder {
    fun getJob(): Job

    fun cancel()

    /** Starts the sync effects: the job is launched on its first access. */
    fun bind() {
        getJob()
    }

    fun unbind() = cancel()
}
