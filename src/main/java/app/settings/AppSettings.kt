/*
 * Holds process-wide mutable theme and language choices, both starting at SYSTEM.
 */
package app.settings

object AppSettings {
    var theme: Language = Language.SYSTEM
    var language: Language = Language.SYSTEM
}
