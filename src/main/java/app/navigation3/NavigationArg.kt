/*
 * Pairs a NavType with a value so that the value can later be written into any Bundle under any
 * key. The type's own put handles the writing. As a data class, two instances are equal when both
 * type and value are equal.
 */
package app.navigation3

import android.os.Bundle
import androidx.navigation.NavType

/**
 * Class-wrapper for a navigation argument.
 *
 * @param type The argument's type.
 * @param value The argument's data.
 */
data class NavigationArg(
    private val type: NavType<*>,
    private val value: Any?,
) {
    /**
     * Puts the argument into the bundle with the given [key].
     *
     * @param bundle The bundle to put the argument into.
     * @param key The argument's key.
     */
    fun putInto(bundle: Bundle, key: String) {
        // NavType decides which Bundle setter stores the value.
        @Suppress("UNCHECKED_CAST")
        (type as NavType<Any?>).put(bundle, key, value)
    }

}
