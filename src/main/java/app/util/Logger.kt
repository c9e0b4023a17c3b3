/*
 * Debug and error log lines under a tag.
 */
package app.util

import android.util.Log

object Logger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(tag: String, message: String) = log(tag, message)

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
