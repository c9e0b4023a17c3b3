/*
 * The controller of a disabled watcher: never low on memory, nothing to shut down.
 */
package trim

class NoopTrimController : TrimController {
    override fun isLowMemory(): Boolean = false

    override fun shutdown() = Unit
}
