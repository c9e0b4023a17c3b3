/*
 * Maps a settings Language to a UI LocaleInfo, with SYSTEM yielding null.
 */
package app.locale

import app.settings.Language
import app.locale.LocaleInfo

fun Language.toUiLanguage(): LocaleInfo? =
    when (this) {
        Language.SYSTEM -> null
        Language.RU -> LocaleInfo.RU
        Language.EN -> LocaleInfo.EN
    }
