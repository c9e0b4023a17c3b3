/*
 * Where a handler reports the errors it meets; LOG writes them to the device log.
 */
package logging

import android.util.Log

interface Logger {
    fun report(error: Exception)

    companion object {
        val LOG: Logger = object : Logger {
            override fun report(error: Exception) {
                Log.e("ExecutionContext", error.message, error)
            }
        }
    }
}
