/*
 * The locale that a view's texts are shown in: the first of its configuration's locales.
 */
package viewutils

import android.content.Context
import app.ui.util.LocaleResolver
import java.util.Locale

val Context.safeLocale: Locale get() = LocaleResolver.resolve(this)
