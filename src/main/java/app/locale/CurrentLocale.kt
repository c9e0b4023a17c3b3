/*
 * The language that the app's screens are shown in now, from the default locale (the localized
 * activity sets it to the app's language).
 */
package app.locale

import app.settings.Language
import java.util.Locale

fun currentLocale(): Language = when (Locale.getDefault().language) {
    "ru" -> Language.RU
    "en" -> Language.EN
    else -> Language.SYSTEM
}
