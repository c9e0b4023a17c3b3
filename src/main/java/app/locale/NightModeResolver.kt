/*
 * Maps the app's theme setting to an AppCompat night mode. The setting carries no light or dark
 * choice of its own, so the system's mode is followed.
 */
package app.locale

import androidx.appcompat.app.AppCompatDelegate
import app.settings.Language

object NightModeResolver {
    @Suppress("UNUSED_PARAMETER")
    fun resolve(theme: Language): Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}
