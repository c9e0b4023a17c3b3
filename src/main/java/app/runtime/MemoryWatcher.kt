/*
 * Relays system memory callbacks and trim-controller state changes to a weakly held owner, and
 * keeps the latest low-memory flag so it can be polled. Every callback first looks up the owner.
 * Once the owner has been collected, the callback calls release instead, which unregisters from
 * the context and shuts the controller down exactly once.
 */
package app.runtime

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import trim.NoopTrimController
import trim.TrimController
import trim.TrimControllerFactory
import memory.MemoryOwner
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class MemoryWatcher(
    memoryOwner: MemoryOwner,
    private val context: Context,
    enabled: Boolean,
) : ComponentCallbacks2,
    TrimController.Listener {

    /**
     * The reference is weak so the watcher never keeps the owner alive, and a null get() is the
     * signal to tear down.
     */
    private val memoryOwnerRef: WeakReference<MemoryOwner> = WeakReference(memoryOwner)
    /**
     * When disabled, a no-op controller is used and checkActive is not called during construction.
     */
    private val trimController: TrimController = if (enabled) {
        memoryOwner.checkActive()
        TrimControllerFactory.create(context, this, null)
    } else {
        NoopTrimController()
    }
    @Volatile
    private var lowMemory: Boolean = trimController.isLowMemory()
    private val closed = AtomicBoolean(false)

    init {
        // Registration runs after every field above is initialized, so callbacks never observe
        // them unset.
        context.registerComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The owner has been collected, so stop listening.
        if (memoryOwnerRef.get() == null) {
            release()
        }
    }

    override fun onLowMemory() {
        // A low-memory signal is forwarded as the most severe trim level.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        val memoryOwner = memoryOwnerRef.get()
        if (memoryOwner != null) {
            memoryOwner.checkActive()
            memoryOwner.onTrimMemory(level)
        } else {
            release()
        }
    }

    override fun onStateChanged(isLowMemory: Boolean) {
        val memoryOwner = memoryOwnerRef.get()
        if (memoryOwner != null) {
            memoryOwner.checkActive()
            lowMemory = isLowMemory
        } else {
            release()
        }
    }

    fun isLowMemory(): Boolean = lowMemory

    fun release() {
        // getAndSet makes release idempotent: the first caller flips the flag and unregisters, and
        // every later call from any callback returns at once.
        if (closed.getAndSet(true)) return
        context.unregisterComponentCallbacks(this)
        trimController.shutdown()
    }
}
