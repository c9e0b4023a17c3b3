/*
 * Persists one on/off flag for the NFC hint popup in the given SharedPreferences.
 */
package app.prefs

import android.content.SharedPreferences

class NfcHintPrefs(private val sharedPreferences: SharedPreferences) {

    /**
     * Reads false until a value is stored; writes go through apply, so they are saved
     * asynchronously.
     */
    var isHintShown: Boolean
        get() = sharedPreferences.getBoolean(PREFS_NFC_HINT_STATE, false)
        set(value) = sharedPreferences.edit().putBoolean(PREFS_NFC_HINT_STATE, value).apply()

    private companion object {
        private const val PREFS_NFC_HINT_STATE = "PopupNfcHintState"
    }
}
