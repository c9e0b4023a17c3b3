/*
 * Checks that NfcHintPrefs reads false before anything is stored, and that a value written through
 * one instance is read back by a new instance over the same SharedPreferences.
 */
package app.prefs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NfcHintPrefsTest {

    @Test
    fun `the hint state is off until stored and survives a new reader`() {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("nfc", Context.MODE_PRIVATE)
        assertFalse(NfcHintPrefs(prefs).isHintShown)
        NfcHintPrefs(prefs).isHintShown = true
        assertTrue(NfcHintPrefs(prefs).isHintShown)
    }
}
