/*
 * What a MemoryWatcher reports to: the owner checks that it is still in use before each report and
 * frees what it can at a trim level (ComponentCallbacks2.TRIM_MEMORY_*).
 */
package memory

interface MemoryOwner {
    fun checkActive()

    fun onTrimMemory(level: Int)
}
