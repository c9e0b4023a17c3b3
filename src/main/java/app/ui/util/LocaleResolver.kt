/*
 * The locale that a context's resources are shown in, for formatting amounts and dates.
 */
package app.ui.util

import android.content.Context
import java.util.Locale

object LocaleResolver {
    fun resolve(context: Context): Locale = context.resources.configuration.locales[0]
}
