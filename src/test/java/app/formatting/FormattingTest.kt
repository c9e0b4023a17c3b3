/*
 * Checks that phone numbers are grouped by the mask whatever their input spacing, and how a
 * Language maps to a LocaleInfo. For formatting, SYSTEM follows the default locale: English gives
 * EN and German falls back to RU. For the UI, SYSTEM gives null.
 */
package app.formatting

import app.locale.LocaleInfo
import app.locale.toUiLanguage
import app.settings.Language
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FormattingTest {

    @Test
    fun `phone numbers are grouped by the mask whatever their spacing`() {
        assertEquals("+7 999 123 45 67", "+79991234567".formatPhone())
        assertEquals("+7 999 123 45 67", " +7 999 12345 67 ".formatPhone())
    }

    @Test
    fun `the system language is detected for formatting and left to the device for the UI`() {
        // The default locale is process-wide, so it is restored in finally for the tests that
        // follow.
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.ENGLISH)
            assertEquals(LocaleInfo.EN, Language.SYSTEM.toLanguage())
            Locale.setDefault(Locale.GERMAN)
            assertEquals(LocaleInfo.RU, Language.SYSTEM.toLanguage())
        } finally {
            Locale.setDefault(saved)
        }
        assertEquals(LocaleInfo.EN, Language.EN.toLanguage())
        assertNull(Language.SYSTEM.toUiLanguage())
        assertEquals(LocaleInfo.RU, Language.RU.toUiLanguage())
    }
}
