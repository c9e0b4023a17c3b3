/*
 * Remembers, for as long as the payment flow's graph lives, that the diagnostics row of the
 * settings screen was unlocked by wizard taps.
 */
package app.wizard

class WizardSettingsAccessCache {
    @Volatile
    private var available = false

    fun isAvailable(): Boolean = available

    fun setAvailable(value: Boolean) {
        available = value
    }
}
