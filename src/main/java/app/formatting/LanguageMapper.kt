/*
 * Turns the language setting into a LocaleInfo; explicit choices map directly, while the system
 * option reads the JVM default locale.
 */
package app.formatting

import app.locale.LocaleInfo
import app.settings.Language
import java.util.Locale

/**
 * Maps the app [Language] setting to a [LocaleInfo].
 * For [Language.SYSTEM], detects the system locale at call time.
 */
fun Language.toLanguage(): LocaleInfo = when (this) {
    Language.SYSTEM -> detectSystemLanguage()
    Language.RU -> LocaleInfo.RU
    Language.EN -> LocaleInfo.EN
}

private fun detectSystemLanguage(): LocaleInfo {
    val systemLang = Locale.getDefault().language

    // Only an exact match with the English code picks English; every other system language maps to
    // RU.
    return if (systemLang == LocaleInfo.EN.code) {
        LocaleInfo.EN
    } else {
        LocaleInfo.RU
    }
}
