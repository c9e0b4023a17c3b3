/*
 * Builds the controller that follows the system's low-memory flag (ActivityManager.MemoryInfo):
 * each memory callback of the context reads it again and reports a change to the listener, on the
 * handler's thread when one is given.
 */
package trim

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Handler

object TrimControllerFactory {
    fun create(context: Context, listener: TrimController.Listener, handler: Handler?): TrimController =
        SystemTrimController(context, listener, handler)

    private class SystemTrimController(
        private val context: Context,
        private val listener: TrimController.Listener,
        private val handler: Handler?,
    ) : TrimController, ComponentCallbacks2 {
        private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        @Volatile
        private var lowMemory = readLowMemory()

        init {
            context.registerComponentCallbacks(this)
        }

        private fun readLowMemory(): Boolean =
            ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }.lowMemory

        override fun isLowMemory(): Boolean = lowMemory

        override fun onTrimMemory(level: Int) {
            val now = readLowMemory()
            if (now == lowMemory) return
            lowMemory = now
            if (handler != null) handler.post { listener.onStateChanged(now) } else listener.onStateChanged(now)
        }

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() = onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

        override fun onConfigurationChanged(newConfig: Configuration) = Unit

        override fun shutdown() = context.unregisterComponentCallbacks(this)
    }
}
