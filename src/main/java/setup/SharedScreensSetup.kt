/*
 * Whether the card screens offer their shared extra action; set by the SDK's configuration.
 */
package setup

class SharedScreensSetup(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
